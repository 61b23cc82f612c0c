/*
 * A plain Toolbar subclass with only the layout-inflation constructor, so it can be declared in
 * XML but not built in code.
 */
package br.liveo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar a screen's layout may carry under R.id.toolbar; BaseActivity makes it the action
 * bar.
 */
public class TitleActionBar extends Toolbar {

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
