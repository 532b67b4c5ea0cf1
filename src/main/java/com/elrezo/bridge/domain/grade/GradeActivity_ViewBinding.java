/*
 * Connects GradeActivity's annotated fields and its back-button handler to views in its content,
 * then releases them later. The constructor looks up each view by id, assigns it straight into the
 * activity's fields, and installs a click listener that forwards to onClickBack. unbind reverses
 * this: it drops the target, nulls every field and removes the listener, and it may run only once.
 */
package com.elrezo.bridge.domain.grade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;

public class GradeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where a null value marks the bindings as cleared.
   */
  private GradeActivity target;

  /**
   * Kept so that unbind can remove the click listener installed on the back button.
   */
  private View view2131230840;

  /**
   * Uses the window's decor view as the search root, which covers the whole content set by
   * setContentView.
   */
  public GradeActivity_ViewBinding(GradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException when an id is not found, and
   * findRequiredViewAsType also casts to the given class. A layout that lacks any of these ids, or
   * holds a different view type, therefore fails here rather than later in initView. The quoted
   * field names only feed those error messages.
   */
  public GradeActivity_ViewBinding(final GradeActivity target, View source) {
    this.target = target;

    View view;
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", NetworkImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.gradeText = Utils.findRequiredViewAsType(source, R.id.grade_text, "field 'gradeText'", TextView.class);
    target.grade1Text = Utils.findRequiredViewAsType(source, R.id.grade1_text, "field 'grade1Text'", TextView.class);
    target.grade2Text = Utils.findRequiredViewAsType(source, R.id.grade2_text, "field 'grade2Text'", TextView.class);
    target.grade3Text = Utils.findRequiredViewAsType(source, R.id.grade3_text, "field 'grade3Text'", TextView.class);
    target.grade4Text = Utils.findRequiredViewAsType(source, R.id.grade4_text, "field 'grade4Text'", TextView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", TextView.class);
    target.scorePercentText = Utils.findRequiredViewAsType(source, R.id.score_percent_text, "field 'scorePercentText'", TextView.class);
    target.matchTitle = Utils.findRequiredViewAsType(source, R.id.match_title, "field 'matchTitle'", TextView.class);
    target.matchInfoText = Utils.findRequiredViewAsType(source, R.id.match_info_text, "field 'matchInfoText'", TextView.class);
    target.gageBackImage = Utils.findRequiredViewAsType(source, R.id.gage_back_image, "field 'gageBackImage'", ImageView.class);
    target.gageImage = Utils.findRequiredViewAsType(source, R.id.gage_image, "field 'gageImage'", ImageView.class);
    target.matchGrade1Text = Utils.findRequiredViewAsType(source, R.id.match_grade1_text, "field 'matchGrade1Text'", TextView.class);
    target.matchGrade2Text = Utils.findRequiredViewAsType(source, R.id.match_grade2_text, "field 'matchGrade2Text'", TextView.class);
    target.matchGrade3Text = Utils.findRequiredViewAsType(source, R.id.match_grade3_text, "field 'matchGrade3Text'", TextView.class);
    target.matchGrade4Text = Utils.findRequiredViewAsType(source, R.id.match_grade4_text, "field 'matchGrade4Text'", TextView.class);
    target.matchGrade1Point = Utils.findRequiredViewAsType(source, R.id.match_grade1_point, "field 'matchGrade1Point'", ImageView.class);
    target.matchGrade2Point = Utils.findRequiredViewAsType(source, R.id.match_grade2_point, "field 'matchGrade2Point'", ImageView.class);
    target.matchGrade3Point = Utils.findRequiredViewAsType(source, R.id.match_grade3_point, "field 'matchGrade3Point'", ImageView.class);
    target.matchGrade4Point = Utils.findRequiredViewAsType(source, R.id.match_grade4_point, "field 'matchGrade4Point'", ImageView.class);
    // The line and star bar fields are declared as plain View, so they need no cast.
    target.matchGrade1Line = Utils.findRequiredView(source, R.id.match_grade1_line, "field 'matchGrade1Line'");
    target.matchGrade2Line = Utils.findRequiredView(source, R.id.match_grade2_line, "field 'matchGrade2Line'");
    target.matchGrade3Line = Utils.findRequiredView(source, R.id.match_grade3_line, "field 'matchGrade3Line'");
    target.star1Graph = Utils.findRequiredView(source, R.id.star1_graph, "field 'star1Graph'");
    target.star2Graph = Utils.findRequiredView(source, R.id.star2_graph, "field 'star2Graph'");
    target.star3Graph = Utils.findRequiredView(source, R.id.star3_graph, "field 'star3Graph'");
    target.star4Graph = Utils.findRequiredView(source, R.id.star4_graph, "field 'star4Graph'");
    target.star5Graph = Utils.findRequiredView(source, R.id.star5_graph, "field 'star5Graph'");
    target.matchGraphLayout = Utils.findRequiredViewAsType(source, R.id.match_graph_layout, "field 'matchGraphLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    view2131230840 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a double tap runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and then clearing the target first makes a second unbind throw instead of nulling
    // the fields twice.
    GradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views, so any later use of them
    // in GradeActivity meets null.
    target.profileImage = null;
    target.nameText = null;
    target.gradeText = null;
    target.grade1Text = null;
    target.grade2Text = null;
    target.grade3Text = null;
    target.grade4Text = null;
    target.scoreText = null;
    target.scorePercentText = null;
    target.matchTitle = null;
    target.matchInfoText = null;
    target.gageBackImage = null;
    target.gageImage = null;
    target.matchGrade1Text = null;
    target.matchGrade2Text = null;
    target.matchGrade3Text = null;
    target.matchGrade4Text = null;
    target.matchGrade1Point = null;
    target.matchGrade2Point = null;
    target.matchGrade3Point = null;
    target.matchGrade4Point = null;
    target.matchGrade1Line = null;
    target.matchGrade2Line = null;
    target.matchGrade3Line = null;
    target.star1Graph = null;
    target.star2Graph = null;
    target.star3Graph = null;
    target.star4Graph = null;
    target.star5Graph = null;
    target.matchGraphLayout = null;

    // Removing the listener cuts the link from the button back to this binding and the activity.
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
  }
}
