/*
 * Routes taps in the navigation drawer to screens. The tapped position is looked up in
 * MainActivity.menu to get a string resource id, and that id picks the Activity to start from the
 * tapped view's context. The checks are separate ifs, but each compares against a different
 * resource id, so one tap starts at most one Activity, and an id with no branch does nothing.
 */
package com.tv.willow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Drawer Item Click Listener
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position must be a valid index into MainActivity.menu, so the drawer rows and that array
    // have to stay in the same order.
    int menutItem = MainActivity.menu[position];
    if (menutItem == R.string.home) {
      Intent intent = new Intent(view.getContext(), MainActivity.class);
      // CLEAR_TOP closes the activities above an existing MainActivity in the task and returns to
      // it, instead of stacking a second copy.
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    // Login and logout share one screen, and the from extra marks the drawer as the caller.
    if (menutItem == R.string.login || menutItem == R.string.logout) {
      Intent intent = new Intent(view.getContext(), LoginActivity.class);
      intent.putExtra("from", "DrawerItemClickListener");
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    if (menutItem == R.string.archives) {
      Intent intent = new Intent(view.getContext(), Archive.class);
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    if (menutItem == R.string.settings) {
      Intent intent = new Intent(view.getContext(), Settings.class);
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    if (menutItem == R.string.about_us) {
      Intent intent = new Intent(view.getContext(), WebViewItems.class);
      // Both web pages reuse WebViewItems and differ only in the URL taken from WillowUtils and
      // the title extra.
      intent.putExtra("webViewURL", WillowUtils.getInstance().aboutUs);
      intent.putExtra("title", "ABOUT US");
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    if (menutItem == R.string.terms_of_use) {
      Intent intent = new Intent(view.getContext(), WebViewItems.class);
      intent.putExtra("webViewURL", WillowUtils.getInstance().termsOfUse);
      intent.putExtra("title", "TERMS OF USE");
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    if (menutItem == R.string.fixtures) {
      Intent intent = new Intent(view.getContext(), Fixtures.class);
      view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
  }
}
