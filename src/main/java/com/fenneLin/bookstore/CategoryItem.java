package com.fenneLin.bookstore;

/**
 * One entry of a book store category list: its id and the name shown for it.
 */
public class CategoryItem {
	public int id;
	public String name;

	public CategoryItem(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
