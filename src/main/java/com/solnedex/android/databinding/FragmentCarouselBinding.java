/*
 * Collects the carousel layout's views: the player view, the background and gradient images, the
 * indicator container and the pager, held with the layout's RelativeLayout root. inflate creates
 * the view tree and hands it to bind, which searches the root's children for each ID in turn. bind
 * throws a NullPointerException naming the first ID that is missing, so a returned binding has all
 * seven views set.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bitmovin.player.PlayerView;
import com.solnedex.android.R;

/**
 * Only holds references; it sets no listeners or content, leaving the player, pager and indicators
 * to whoever holds the binding.
 */
public final class FragmentCarouselBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayerView carouselWithPlayerView;

  @NonNull
  public final ImageView imageviewCarouselBg;

  @NonNull
  public final ImageView imageviewCarouselBgGradient;

  @NonNull
  public final ImageView imageviewCarouselBgGradient1;

  @NonNull
  public final ImageView imageviewCarouselBgGradient2;

  @NonNull
  public final LinearLayout linIndicatorHolder;

  @NonNull
  public final LeanbackViewPager viewPagerCarousel;

  private FragmentCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerView carouselWithPlayerView, @NonNull ImageView imageviewCarouselBg,
      @NonNull ImageView imageviewCarouselBgGradient,
      @NonNull ImageView imageviewCarouselBgGradient1,
      @NonNull ImageView imageviewCarouselBgGradient2, @NonNull LinearLayout linIndicatorHolder,
      @NonNull LeanbackViewPager viewPagerCarousel) {
    this.rootView = rootView;
    this.carouselWithPlayerView = carouselWithPlayerView;
    this.imageviewCarouselBg = imageviewCarouselBg;
    this.imageviewCarouselBgGradient = imageviewCarouselBgGradient;
    this.imageviewCarouselBgGradient1 = imageviewCarouselBgGradient1;
    this.imageviewCarouselBgGradient2 = imageviewCarouselBgGradient2;
    this.linIndicatorHolder = linIndicatorHolder;
    this.viewPagerCarousel = viewPagerCarousel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation rather than by the inflater, so the view given
    // to bind is always the layout root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the lookup in progress, so a break out of this block reports exactly that
    // view. For example, a missing lin_indicator_holder is reported after five successful lookups,
    // and view_pager_carousel is never searched.
    missingId: {
      id = R.id.carousel_with_player_view;
      PlayerView carouselWithPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselWithPlayerView == null) {
        break missingId;
      }

      id = R.id.imageview_carousel_bg;
      ImageView imageviewCarouselBg = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCarouselBg == null) {
        break missingId;
      }

      id = R.id.imageview_carousel_bg_gradient;
      ImageView imageviewCarouselBgGradient = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCarouselBgGradient == null) {
        break missingId;
      }

      id = R.id.imageview_carousel_bg_gradient1;
      ImageView imageviewCarouselBgGradient1 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCarouselBgGradient1 == null) {
        break missingId;
      }

      id = R.id.imageview_carousel_bg_gradient2;
      ImageView imageviewCarouselBgGradient2 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCarouselBgGradient2 == null) {
        break missingId;
      }

      id = R.id.lin_indicator_holder;
      LinearLayout linIndicatorHolder = ViewBindings.findChildViewById(rootView, id);
      if (linIndicatorHolder == null) {
        break missingId;
      }

      id = R.id.view_pager_carousel;
      LeanbackViewPager viewPagerCarousel = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCarousel == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout; a root of any other type fails here
      // with a ClassCastException.
      return new FragmentCarouselBinding((RelativeLayout) rootView, carouselWithPlayerView,
          imageviewCarouselBg, imageviewCarouselBgGradient, imageviewCarouselBgGradient1,
          imageviewCarouselBgGradient2, linIndicatorHolder, viewPagerCarousel);
    }
    // getResourceName gives the readable name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
