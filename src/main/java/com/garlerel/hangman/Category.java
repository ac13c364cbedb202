/*
 * Holds a category name and its word list, set through the constructor or the public fields and
 * read back through getters.
 */
package com.garlerel.hangman;

import java.util.List;

//Define the categories lists and name


public class Category {
    public String name;
    public List<String> words;

    public Category(String name, List<String> words) {
        this.name = name;
        this.words = words;
    }
    public Category(){}

    public String getName() { return name; }
    public List<String> getWords() { return words; }
}
