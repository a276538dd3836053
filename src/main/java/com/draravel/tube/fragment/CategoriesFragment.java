/*
 * Lists browse categories as a paged grid. The first page asks for 50 items from the fixed
 * categories endpoint with the flag true. Each later page follows the URL returned with the
 * previous page, passing -1 and false. A country change reloads from the first page.
 */
package com.draravel.tube.fragment;

import android.util.Pair;

import com.draravel.tube.R;
import com.draravel.tube.model.Category;

import java.util.List;

import unnamed.CardClickListeners;
import unnamed.CategoryListeners;
import unnamed.SpotifyClient;

public class CategoriesFragment extends GridFragment<Category> {

    @Override
    protected Pair<List<Category>, String> fetchFirstPage() {
        return SpotifyClient.getInstance().fetchCategories("https://api.spotify.com/v1/browse/categories", 50, true);
    }

    @Override
    protected Pair<List<Category>, String> fetchPage(String url) {
        return SpotifyClient.getInstance().fetchCategories(url, -1, false);
    }

    @Override
    public int getDrawerItemId() {
        return R.id.categories;
    }

    @Override
    protected void onCountryChanged() {
        loadFirstPage();
    }

    @Override
    protected CardClickListeners<Category> createCardListeners() {
        return new CategoryListeners();
    }
}
