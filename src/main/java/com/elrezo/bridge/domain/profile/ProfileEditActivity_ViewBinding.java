/*
 * Binds the views of the profile edit screen into fields of a ProfileEditActivity and sends their
 * clicks to its handler methods. The constructor does all the work: it finds each view by id under
 * a root view, casts it, stores it on the target, and for clickable views keeps its own reference
 * and sets a debouncing click listener. The six profile image views and twelve text views are also
 * gathered into two lists on the target. unbind reverses this once, nulling the target's fields
 * and detaching every listener it set.
 */
package com.elrezo.bridge.domain.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;
import com.elrezo.bridge.widget.CircularNetworkImageView;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Holds the activity and each view that got a listener, so that unbind can clear them later; one
 * instance binds one activity one time.
 */
public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that null to reject a
   * second call.
   */
  private ProfileEditActivity target;

  /**
   * Each of these fields holds the view a listener was set on, kept only so unbind can call
   * setOnClickListener(null) on that same view.
   */
  private View view7f08018a;

  private View view7f08024d;

  private View view7f080054;

  private View view7f080086;

  private View view7f0801a0;

  private View view7f080088;

  private View view7f080296;

  private View view7f080294;

  private View view7f08017d;

  private View view7f0801ef;

  private View view7f0801b9;

  private View view7f0802e7;

  private View view7f08004e;

  private View view7f08004b;

  private View view7f08004d;

  private View view7f08004c;

  private View view7f0800d8;

  private View view7f08027c;

  private View view7f08027d;

  private View view7f08027e;

  private View view7f08027f;

  private View view7f080280;

  private View view7f080281;

  private View view7f080078;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the first required lookup finds nothing and throws.
   */
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view missing under source, or of the wrong class, makes a Butter Knife lookup throw
   * IllegalStateException, so binding is all-or-nothing apart from the target fields already
   * assigned before the failure.
   */
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once as a plain View, cast for the field, then saved
    // and given a listener.
    View view;
    // statusText, nameText and schoolText get no listener and no saved view, so unbind only nulls
    // their fields.
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", EditText.class);
    // The description string names both the field and the handler; Butter Knife puts it in the
    // exception message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ideal_type_text, "field 'idealTypeText' and method 'clickProfileInfo'");
    target.idealTypeText = Utils.castView(view, R.id.ideal_type_text, "field 'idealTypeText'", TextView.class);
    view7f08018a = view;
    // DebouncingOnClickListener uses one enabled flag shared by every instance and turns it back
    // on in a posted callback, so a second click on any bound view before that callback runs is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    // Unlike its neighbours, personalityText goes to clickAddProfileInfo, the same handler as the
    // four add buttons, so that handler has to tell its callers apart by the view it is passed.
    view = Utils.findRequiredView(source, R.id.personality_text, "field 'personalityText' and method 'clickAddProfileInfo'");
    target.personalityText = Utils.castView(view, R.id.personality_text, "field 'personalityText'", TextView.class);
    view7f08024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_text, "field 'ageText' and method 'clickProfileInfo'");
    target.ageText = Utils.castView(view, R.id.age_text, "field 'ageText'", TextView.class);
    view7f080054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_type_text, "field 'bloodTypeText' and method 'clickProfileInfo'");
    target.bloodTypeText = Utils.castView(view, R.id.blood_type_text, "field 'bloodTypeText'", TextView.class);
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_text, "field 'jobText' and method 'clickProfileInfo'");
    target.jobText = Utils.castView(view, R.id.job_text, "field 'jobText'", TextView.class);
    view7f0801a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_text, "field 'bodyText' and method 'clickProfileInfo'");
    target.bodyText = Utils.castView(view, R.id.body_text, "field 'bodyText'", TextView.class);
    view7f080088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.religion_text, "field 'religionText' and method 'clickProfileInfo'");
    target.religionText = Utils.castView(view, R.id.religion_text, "field 'religionText'", TextView.class);
    view7f080296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    // regionText is the only text view whose handler takes no view argument; it calls
    // clickRegionInfo().
    view = Utils.findRequiredView(source, R.id.region_text, "field 'regionText' and method 'clickRegionInfo'");
    target.regionText = Utils.castView(view, R.id.region_text, "field 'regionText'", TextView.class);
    view7f080294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRegionInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.height_text, "field 'heightText' and method 'clickProfileInfo'");
    target.heightText = Utils.castView(view, R.id.height_text, "field 'heightText'", TextView.class);
    view7f08017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    // schoolText is an EditText with no click handler and is left out of needFillFieldList below.
    target.schoolText = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'schoolText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mbti_text, "field 'mbtiText' and method 'clickProfileInfo'");
    target.mbtiText = Utils.castView(view, R.id.mbti_text, "field 'mbtiText'", TextView.class);
    view7f0801ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.liquor_text, "field 'liquorText' and method 'clickProfileInfo'");
    target.liquorText = Utils.castView(view, R.id.liquor_text, "field 'liquorText'", TextView.class);
    view7f0801b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smoke_text, "field 'smokeText' and method 'clickProfileInfo'");
    target.smokeText = Utils.castView(view, R.id.smoke_text, "field 'smokeText'", TextView.class);
    view7f0802e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileInfo(v);
      }
    });
    // The four add buttons and personalityText all share clickAddProfileInfo(v).
    view = Utils.findRequiredView(source, R.id.add_interest_button, "field 'addInterestButton' and method 'clickAddProfileInfo'");
    target.addInterestButton = Utils.castView(view, R.id.add_interest_button, "field 'addInterestButton'", ImageButton.class);
    view7f08004e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_attractive_button, "field 'addAttractiveButton' and method 'clickAddProfileInfo'");
    target.addAttractiveButton = Utils.castView(view, R.id.add_attractive_button, "field 'addAttractiveButton'", ImageButton.class);
    view7f08004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_favor_button, "field 'addFavorButton' and method 'clickAddProfileInfo'");
    target.addFavorButton = Utils.castView(view, R.id.add_favor_button, "field 'addFavorButton'", ImageButton.class);
    view7f08004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddProfileInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_date_button, "field 'addDateButton' and method 'clickAddProfileInfo'");
    target.addDateButton = Utils.castView(view, R.id.add_date_button, "field 'addDateButton'", ImageButton.class);
    view7f08004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddProfileInfo(v);
      }
    });
    // The four FlowLayout containers are plain fields with no listener and no saved view.
    target.interestLayout = Utils.findRequiredViewAsType(source, R.id.interest_layout, "field 'interestLayout'", FlowLayout.class);
    target.attractiveLayout = Utils.findRequiredViewAsType(source, R.id.attractive_layout, "field 'attractiveLayout'", FlowLayout.class);
    target.favorLayout = Utils.findRequiredViewAsType(source, R.id.favor_layout, "field 'favorLayout'", FlowLayout.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", FlowLayout.class);
    // confirmButton is the only view wired to clickConfirm.
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'clickConfirm'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    view7f0800d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm(v);
      }
    });
    // The six profile image views bind to no field here; they only get the shared
    // clickProfileImage(v) listener, so the handler tells them apart by the view passed in. They
    // are looked up again below to build profileImageViewList.
    view = Utils.findRequiredView(source, R.id.profile_image_view1, "method 'clickProfileImage'");
    view7f08027c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view2, "method 'clickProfileImage'");
    view7f08027d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view3, "method 'clickProfileImage'");
    view7f08027e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view4, "method 'clickProfileImage'");
    view7f08027f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view5, "method 'clickProfileImage'");
    view7f080280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view6, "method 'clickProfileImage'");
    view7f080281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfileImage(v);
      }
    });
    // The back button has no field; onClickBack() is called without the view.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // Uses the same ids as the image listeners above, this time cast to CircularNetworkImageView.
    // Each lookup throws rather than return null, so once this line is reached the list holds all
    // six views in slot order 1 to 6.
    target.profileImageViewList = Utils.listFilteringNull(new CircularNetworkImageView[]{
        Utils.findRequiredViewAsType(source, R.id.profile_image_view1, "field 'profileImageViewList'", CircularNetworkImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.profile_image_view2, "field 'profileImageViewList'", CircularNetworkImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.profile_image_view3, "field 'profileImageViewList'", CircularNetworkImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.profile_image_view4, "field 'profileImageViewList'", CircularNetworkImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.profile_image_view5, "field 'profileImageViewList'", CircularNetworkImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.profile_image_view6, "field 'profileImageViewList'", CircularNetworkImageView.class)});
    // Holds twelve views in this order: name, ideal type, personality, job, age, region, height,
    // body, religion, blood type, liquor, smoke. That differs from the binding order above.
    // nameText counts as a TextView because EditText extends it. statusText, schoolText and
    // mbtiText are not included.
    target.needFillFieldList = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.name_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ideal_type_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.personality_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.job_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.age_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.region_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.height_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.body_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.religion_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.blood_type_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.liquor_text, "field 'needFillFieldList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.smoke_text, "field 'needFillFieldList'", TextView.class)});
  }

  /**
   * Must run at most once; the activity's fields are null afterwards, so any later access to them
   * fails with a NullPointerException.
   */
  @Override
  public void unbind() {
    ProfileEditActivity target = this.target;
    // A second call finds target already null and throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, the binding counts as
    // unbound.
    this.target = null;

    // Every field assigned in the constructor is nulled here, including both lists; the list
    // objects themselves are left as they are.
    target.statusText = null;
    target.nameText = null;
    target.idealTypeText = null;
    target.personalityText = null;
    target.ageText = null;
    target.bloodTypeText = null;
    target.jobText = null;
    target.bodyText = null;
    target.religionText = null;
    target.regionText = null;
    target.heightText = null;
    target.schoolText = null;
    target.mbtiText = null;
    target.liquorText = null;
    target.smokeText = null;
    target.addInterestButton = null;
    target.addAttractiveButton = null;
    target.addFavorButton = null;
    target.addDateButton = null;
    target.interestLayout = null;
    target.attractiveLayout = null;
    target.favorLayout = null;
    target.dateLayout = null;
    target.confirmButton = null;
    target.profileImageViewList = null;
    target.needFillFieldList = null;

    // Removing each listener drops the anonymous listener objects, which hold the activity through
    // the captured target, so the views no longer keep it reachable.
    view7f08018a.setOnClickListener(null);
    view7f08018a = null;
    view7f08024d.setOnClickListener(null);
    view7f08024d = null;
    view7f080054.setOnClickListener(null);
    view7f080054 = null;
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
    view7f0801a0.setOnClickListener(null);
    view7f0801a0 = null;
    view7f080088.setOnClickListener(null);
    view7f080088 = null;
    view7f080296.setOnClickListener(null);
    view7f080296 = null;
    view7f080294.setOnClickListener(null);
    view7f080294 = null;
    view7f08017d.setOnClickListener(null);
    view7f08017d = null;
    view7f0801ef.setOnClickListener(null);
    view7f0801ef = null;
    view7f0801b9.setOnClickListener(null);
    view7f0801b9 = null;
    view7f0802e7.setOnClickListener(null);
    view7f0802e7 = null;
    view7f08004e.setOnClickListener(null);
    view7f08004e = null;
    view7f08004b.setOnClickListener(null);
    view7f08004b = null;
    view7f08004d.setOnClickListener(null);
    view7f08004d = null;
    view7f08004c.setOnClickListener(null);
    view7f08004c = null;
    view7f0800d8.setOnClickListener(null);
    view7f0800d8 = null;
    view7f08027c.setOnClickListener(null);
    view7f08027c = null;
    view7f08027d.setOnClickListener(null);
    view7f08027d = null;
    view7f08027e.setOnClickListener(null);
    view7f08027e = null;
    view7f08027f.setOnClickListener(null);
    view7f08027f = null;
    view7f080280.setOnClickListener(null);
    view7f080280 = null;
    view7f080281.setOnClickListener(null);
    view7f080281 = null;
    // The back button is the last saved view; after this every saved view field is null.
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
