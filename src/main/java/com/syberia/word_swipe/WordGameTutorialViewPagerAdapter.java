package com.syberia.word_swipe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pages of the word swipe tutorial, in order: screen 1, 2 and 3. The count passed to the
 * constructor says how many of them the pager shows.
 */
public class WordGameTutorialViewPagerAdapter extends FragmentStatePagerAdapter {

    private final int numberOfPages;

    public WordGameTutorialViewPagerAdapter(FragmentManager fm, int numberOfPages) {
        super(fm);
        this.numberOfPages = numberOfPages;
    }

    @Override
    public int getCount() {
        return numberOfPages;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WordGameTutorialScreen1Fragment();
            case 1:
                return new WordGameTutorialScreen2Fragment();
            default:
                return new WordGameTutorialScreen3Fragment();
        }
    }
}
