package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme overrides of a detail screen, the layout hook, the
 * toolbar as action bar, and Up to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/**
	 * Class names of the screens that Up may lead to, in order of preference.
	 */
	public abstract String[] getParentClassNamesArray();

	/**
	 * Subclasses return another style to change the detail overrides.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called by the ad service once it is ready to fill a screen's ad area.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate and setContentView, so the window and views are built with
		// the overridden attributes, such as windowBackground.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// When isToolbarEnabled, the layout must hold R.id.toolbar. Otherwise getSupportActionBar
		// below is null.
		setContentView();
		if (isToolbarEnabled()) {
			Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/**
	 * Screens without a support action bar fall back to the activity title.
	 */
	protected void setToolbarTitle(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(resId);
		} else {
			setTitle(resId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// With no parent, Up falls through to the default handling.
			String parent = ParentNavigator.findParent(this);
			if (parent != null) {
				Intent intent = new Intent().setClassName(this, parent);
				// CLEAR_TOP returns to an existing parent instance and drops the screens above it.
				// finish removes this one even if no instance existed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public static class ParentNavigator {
		/**
		 * True only when the theme family matches and there is a parent to go to.
		 */
		public boolean canNavigateUp(MivorioActivity activity, String theme) {
			return new ThemeHelper().matchesTheme(activity, theme) && findParent(activity) != null;
		}

		/**
		 * The first parent class that is not the activity's own, or null.
		 */
		static String findParent(MivorioActivity activity) {
			// For example, {Viewer, Index} called from Viewer gives Index. An empty array, or one
			// holding only the own name, gives null.
			for (String name : activity.getParentClassNamesArray()) {
				if (!name.equals(activity.getClass().getName())) {
					return name;
				}
			}
			return null;
		}
	}

	public static class ThemeHelper {
		/**
		 * True when the app's theme family is theme.
		 */
		public boolean matchesTheme(Context context, String theme) {
			return context.getString(R.string.theme_family).equals(theme);
		}
	}
}
