package com.fenneLin.bookstore;

/**
 * One rank of the rank lists; an id of -1 marks the entry that opens the extra ranks.
 */
public class RankItem extends CategoryItem {

	public RankItem(int id, String name) {
		super(id, name);
	}
}
