/*
 * Grid of cards supplied through the fragment arguments under "data" rather than fetched. The
 * first page is that whole list paired with a null next-page string, and fetchPage yields null.
 */
package com.draravel.tube.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draravel.tube.model.Card;

import java.util.ArrayList;
import java.util.List;

import unnamed.Refreshable;

public abstract class LibraryCardFragment<T extends Card> extends GridFragment<T> implements Refreshable {

    private List<T> cards = new ArrayList<T>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Cleared before refilling, so a recreated view does not duplicate cards. getArguments
        // must not be null here, because args is dereferenced.
        cards.clear();
        ArrayList<T> initialCards = args.getParcelableArrayList("data");
        if (initialCards != null) {
            cards.addAll(initialCards);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Pair<List<T>, String> fetchFirstPage() {
        // Returns the cards field itself, not a copy.
        return new Pair<>(cards, null);
    }

    @Override
    public Pair<List<T>, String> fetchPage(String nextPageUrl) {
        return null;
    }

    @Override
    public void refresh() {
        // Runs the load again with firstPage false. It does not re-read the arguments.
        loadPage(false);
    }

}
