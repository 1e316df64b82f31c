/*
 * SectionIndexer over a list of strings sorted by first letter, where each character of the
 * sections text is one section. Comparisons use a primary-strength Collator on upper-cased text,
 * so case and accents are ignored. getPositionForSection binary-searches for a section's first
 * item and caches each result by its section character. Cached results also narrow later searches,
 * since a neighbouring section's position bounds the range. Cached positions stay until clearCache
 * is called, so call it after the list changes.
 */
package com.fenneLin.helper;

import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public final class LetterSectionIndexer implements SectionIndexer {

    protected List<String> items;
    private SparseIntArray positionCache;
    protected CharSequence text;
    private int sectionCount;
    private String[] sectionNames;
    private Collator collator;

    /**
     * Each character of sections becomes a one-character section name; sectionCount is its length.
     */
    public LetterSectionIndexer(List<String> items, CharSequence sections) {
        this.items = items;
        this.text = sections;
        sectionCount = sections.length();
        sectionNames = new String[sectionCount];
        for (int i = 0; i < sectionCount; ++i) {
            sectionNames[i] = Character.toString(this.text.charAt(i));
        }
        positionCache = new SparseIntArray(sectionCount);
        collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
    }

    private int compareSection(String section, String item) {
        // Only the first character of the first argument is compared, and a null or empty string
        // compares as a space. Callers pass the list item first, so it is the item that gets cut.
        if(section == null || section.length() == 0) section = " ";
        else section = section.substring(0, 1);
        return collator.compare(section.toUpperCase(Locale.getDefault()), item.toUpperCase(Locale.getDefault()));
    }

    public final void clearCache() {
        if (positionCache != null) {
            positionCache.clear();
        }
    }

    /**
     * Index 0 and below always map to position 0 without searching. Indexes past the end are
     * clamped to the last section.
     */
    public final int getPositionForSection(int sectionIndex) {
        int start = 0, end = 0;
        SparseIntArray position = this.positionCache;
        if (items == null || text == null || sectionIndex <= 0) {
            return 0;
        } else if (sectionIndex >= sectionCount) {
            sectionIndex = sectionCount - 1;
        }
        int count = items.size();
        char key = text.charAt(sectionIndex);
        String section = Character.toString(key);
        // A cached non-negative value is returned as is; a negative one is read as an upper bound
        // for the search.
        int value = position.get(key, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE != value) {
        	if(value >= 0)
        		return value;
        	end = -value;
        }else
        	end = count;
        // Items of this section come after those of the previous one, so that section's cached
        // position becomes the lower bound.
        if (sectionIndex > 0) {
            value = position.get(text.charAt(sectionIndex-1), Integer.MIN_VALUE);
            if(value != Integer.MIN_VALUE)
            	start = Math.abs(value);
        }

        // Binary search for the first item starting with the section letter.
        int index = (start + end) / 2;
        // Finds the first match even when several items share the letter. Example: items [A1, B1,
        // B2, C1], section B, range 0..4: index 2 is B2, which matches, so end = 2. Index 1 is B1,
        // which matches, so end = 1. Index 0 is A1, which is less, so start = 1. The loop then
        // ends at index 1.
        while (index < end) {
            String item = items.get(index);
            if (item != null) {
                int comparison = compareSection(item, section);
                if (comparison != 0) {
                    if (comparison < 0) {
                        start = index + 1;
                        // Every item sorts before the section, so the search stops one past the
                        // last item and returns the list size.
                        if(start >= count){
                        	index = count;
                        	break;
                        }
                    } else {
                        end = index;
                    }
                } else {
                    if(start == index) {
                        break;
                    } else {
                        end = index;
                    }
                }
                index = (start + end) / 2;
            } else {
                // A null item is skipped by stepping left. A null at index 0 stops the search
                // there, and one at start is passed on its right.
                if (index == 0) {
                    break;
                } else if (index == start) {
                    start = index + 1;
                    index = (start + end) / 2;
                } else {
                    index = index - 1;
                }
            }
        }
        // Misses are cached too, as the insertion point where the section would begin.
        position.put(key, index);
        return index;
    }

    /**
     * Linear scan over all sections for the first whose letter matches the item's first character;
     * no match gives section 0.
     */
    public final int getSectionForPosition(int position) {
        String item = items.get(position);
        for (int i = 0; i < sectionCount; ++i) {
            int val = compareSection(item, Character.toString(text.charAt(i)));
            if (val == 0) {
                return i;
            }
        }
        return 0;
    }

    public final Object[] getSections() {
        return sectionNames;
    }
}
