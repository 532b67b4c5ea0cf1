/*
 * Shows the intro carousel before sign-in. onCreate binds the views with ButterKnife and builds a
 * pager whose pages come from the intro_titles and intro_descs string arrays. It keeps the dot row
 * in step: setPagerDot lights the current page's dot once at start and again on every page change.
 * The two buttons start SignInActivity or SignUpActivity without finishing this screen, so Back
 * returns here.
 */
package com.elrezo.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.domain.sign.SignInActivity;
import com.elrezo.bridge.domain.sign.SignUpActivity;

import java.util.List;

/**
 * Intro pages with a dot per page, and the ways into sign in and sign up.
 */
public class StartActivity extends AppCompatActivity {
    @BindView(R.id.sign_in)
    TextView signInButton;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The five dots in layout order; setPagerDot indexes them by page position, so a page position
     * of 5 or more lights none.
     */
    @BindViews({R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5})
    List<View> pagerDotViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Must run after setContentView; until it runs, the bound fields are null.
        ButterKnife.bind(this);

        final String[] introTitles = getResources().getStringArray(R.array.intro_titles);
        // introDescs needs at least introTitles.length entries, or instantiateItem throws for the
        // later pages.
        final String[] introDescs = getResources().getStringArray(R.array.intro_descs);

        // One page per title; there are as many titles as dots.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return introTitles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with attachToRoot false and then added by hand, because PagerAdapter
                // expects instantiateItem to add the page itself and return its key.
                View page = LayoutInflater.from(StartActivity.this).inflate(R.layout.item_intro_page, container, false);
                ((TextView) page.findViewById(R.id.intro_title_text)).setText(introTitles[position]);
                ((TextView) page.findViewById(R.id.intro_desc_text)).setText(introDescs[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key returned by instantiateItem is the page view itself, so it can be
                // removed directly; isViewFromObject relies on the same identity.
                container.removeView((View) object);
            }
        });

        // onPageSelected does not fire for the page shown first, so the first dot is lit here.
        setPagerDot(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPagerDot(position);
            }
        });
    }

    private void setPagerDot(int position) {
        for (int i = 0; i < pagerDotViewList.size(); i++) {
            if (i == position) {
                pagerDotViewList.get(i).setBackgroundResource(R.drawable.paging_on);
            } else {
                pagerDotViewList.get(i).setBackgroundResource(R.drawable.paging_off);
            }
        }
    }

    @OnClick(R.id.sign_in)
    void onClickSignIn() {
        startActivity(new Intent(StartActivity.this, SignInActivity.class));
    }

    @OnClick(R.id.sign_up)
    void onClickSignUp() {
        startActivity(new Intent(StartActivity.this, SignUpActivity.class));
    }
}
