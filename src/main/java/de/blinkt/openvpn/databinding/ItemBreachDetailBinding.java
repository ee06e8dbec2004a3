/*
 * Checks that an item_breach_detail card has nine required text views and a MaterialCardView root.
 * They cover the title, dates, domain, description, data classes, flags and pwn count. The
 * returned binding has no fields, so code that needs these views must look them up again.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import io.securevpn.android.R;
import androidx.viewbinding.ViewBindings;


public final class ItemBreachDetailBinding {
  public ItemBreachDetailBinding() {
  }

  public static ItemBreachDetailBinding bind(View rootView) {
    // Lookups go in alphabetical order of id, and id is overwritten before each one; the first
    // absent view ends the nested checks, e.g. a card with every view but tvFlags and tvPwnCount
    // reports tvFlags.
    int id = R.id.tvAddedDate;
    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvAddedDate)) != null) {
      id = R.id.tvBreachDate;
      if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvBreachDate)) != null) {
        id = R.id.tvBreachTitle;
        if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvBreachTitle)) != null) {
          id = R.id.tvDataClasses;
          if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDataClasses)) != null) {
            id = R.id.tvDescription;
            if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDescription)) != null) {
              id = R.id.tvDomain;
              if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvDomain)) != null) {
                id = R.id.tvFlags;
                if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvFlags)) != null) {
                  id = R.id.tvModifiedDate;
                  if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvModifiedDate)) != null) {
                    id = R.id.tvPwnCount;
                    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.tvPwnCount)) != null) {
                      // Reached only when all nine views exist; a root that is not a
                      // MaterialCardView throws ClassCastException here.
                      MaterialCardView root = (MaterialCardView) rootView;
                      return new ItemBreachDetailBinding();
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // This is the shared exit for every failed check: the message joins a fixed prefix with the
    // resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemBreachDetailBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.item_breach_detail, null, false));
  }
}
