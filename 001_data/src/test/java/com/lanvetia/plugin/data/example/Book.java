/*
 * Plain bean for the MyBatis example. Every field is a nullable wrapper, so the tests can pass new
 * Book() as a condition that matches every row.
 */
package com.lanvetia.plugin.data.example;

/**
 * The example's entity, one row of the book table.
 */
public class Book {
    private Long id;
    private String title;
    private String author;

    public Book() {
    }

    public Book(Long id, String title, String author) {
        this.id = id;
        this.title = title;
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public String toString() {
        // This is the text DataExample prints for each book and list.
        return "Book{id=" + id + ", title=" + title + ", author=" + author + "}";
    }
}
