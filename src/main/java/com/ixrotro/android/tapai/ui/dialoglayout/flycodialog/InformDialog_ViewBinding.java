package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotro.android.tapai.R;

public class InformDialog_ViewBinding implements Unbinder {
  private InformDialog target;

  private View deleteView;

  private View informTypeView;

  private View informType1View;

  private View informType2View;

  private View informType3View;

  private View informType4View;

  private View informType5View;

  private View informType6View;

  private View informType7View;

  private View cancelView;

  @UiThread
  public InformDialog_ViewBinding(final InformDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.deleteTV, "field 'deleteTV' and method 'onViewClicked'");
    target.deleteTV = Utils.castView(view, R.id.deleteTV, "field 'deleteTV'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.informLay = Utils.findRequiredViewAsType(source, R.id.informLay, "field 'informLay'", LinearLayout.class);
    target.informSelect = Utils.findRequiredViewAsType(source, R.id.informSelect, "field 'informSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.informTypeTV, "field 'informTypeTV' and method 'onViewClicked'");
    target.informTypeTV = Utils.castView(view, R.id.informTypeTV, "field 'informTypeTV'", TextView.class);
    informTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType1TV, "field 'informTypeTV1' and method 'onViewClicked'");
    target.informTypeTV1 = Utils.castView(view, R.id.informType1TV, "field 'informTypeTV1'", TextView.class);
    informType1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType2TV, "field 'informTypeTV2' and method 'onViewClicked'");
    target.informTypeTV2 = Utils.castView(view, R.id.informType2TV, "field 'informTypeTV2'", TextView.class);
    informType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType3TV, "field 'informTypeTV3' and method 'onViewClicked'");
    target.informTypeTV3 = Utils.castView(view, R.id.informType3TV, "field 'informTypeTV3'", TextView.class);
    informType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType4TV, "field 'informTypeTV4' and method 'onViewClicked'");
    target.informTypeTV4 = Utils.castView(view, R.id.informType4TV, "field 'informTypeTV4'", TextView.class);
    informType4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType5TV, "field 'informTypeTV5' and method 'onViewClicked'");
    target.informTypeTV5 = Utils.castView(view, R.id.informType5TV, "field 'informTypeTV5'", TextView.class);
    informType5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType6TV, "field 'informTypeTV6' and method 'onViewClicked'");
    target.informTypeTV6 = Utils.castView(view, R.id.informType6TV, "field 'informTypeTV6'", TextView.class);
    informType6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.informType7TV, "field 'informTypeTV7' and method 'onViewClicked'");
    target.informTypeTV7 = Utils.castView(view, R.id.informType7TV, "field 'informTypeTV7'", TextView.class);
    informType7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTV, "field 'cancelTV' and method 'onViewClicked'");
    target.cancelTV = Utils.castView(view, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.type2View = Utils.findRequiredView(source, R.id.informType2View, "field 'type2View'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InformDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteTV = null;
    target.informLay = null;
    target.informSelect = null;
    target.informTypeTV = null;
    target.informTypeTV1 = null;
    target.informTypeTV2 = null;
    target.informTypeTV3 = null;
    target.informTypeTV4 = null;
    target.informTypeTV5 = null;
    target.informTypeTV6 = null;
    target.informTypeTV7 = null;
    target.cancelTV = null;
    target.type2View = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    informTypeView.setOnClickListener(null);
    informTypeView = null;
    informType1View.setOnClickListener(null);
    informType1View = null;
    informType2View.setOnClickListener(null);
    informType2View = null;
    informType3View.setOnClickListener(null);
    informType3View = null;
    informType4View.setOnClickListener(null);
    informType4View = null;
    informType5View.setOnClickListener(null);
    informType5View = null;
    informType6View.setOnClickListener(null);
    informType6View = null;
    informType7View.setOnClickListener(null);
    informType7View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
