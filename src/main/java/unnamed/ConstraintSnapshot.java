/*
 * Holds one view's constraint state in four owned groups (property, transform, layout and motion)
 * plus a map of custom constraints. The constructor fills every group with defaults.
 * loadLayoutParams copies layout params into the layout group. loadFrom also reads alpha and the
 * motion values. applyTo writes the layout group back onto params, and clone builds a new snapshot
 * and copies the groups into it. The group objects are final and are only changed in place, so
 * references to them stay valid across loads.
 */
package unnamed;

import java.util.HashMap;

/**
 * A snapshot of the attributes that are tracked by ConstraintLayout.
 */
public final class ConstraintSnapshot {
  /**
   * Set by loadLayoutParams and copied by clone; the constructor leaves it at 0.
   */
  public int id;
  public String name;
  /**
   * clone shares this reference with the copy instead of duplicating it.
   */
  public ExtraState extraState;
  /**
   * The four groups are created once here and are never replaced; load methods overwrite their
   * fields.
   */
  public final PropertySpec propertySet;
  public final TransformSpec transform;
  public final LayoutSpec layout;
  public final MotionSpec motion;
  /**
   * Starts empty. clone does not carry it over, so a copy gets a fresh empty map and a null name.
   */
  public HashMap mCustomConstraints;

  public ConstraintSnapshot() {
    PropertySpec propertySet = new PropertySpec();
    propertySet.apply = false;
    propertySet.visibility = 0;
    propertySet.visibilityMode = 0;
    propertySet.alpha = 1.0F;
    // NaN is the unset default; compare with Float.isNaN, because NaN never equals itself.
    propertySet.progress = Float.NaN;
    this.propertySet = propertySet;

    TransformSpec transform = new TransformSpec();
    transform.apply = false;
    // -1 is the default for every id-valued reference in this constructor.
    transform.animateRelativeTo = -1;
    transform.animateCircleAngleTo = 0;
    transform.transitionEasing = null;
    transform.pathMotionArc = -1;
    transform.drawPath = 0;
    transform.motionStagger = Float.NaN;
    transform.pathRotate = Float.NaN;
    transform.quantizeMotionPhase = Float.NaN;
    transform.quantizeMotionSteps = -1;
    transform.quantizeInterpolatorString = null;
    transform.quantizeInterpolatorType = -3;
    transform.quantizeInterpolatorId = -1;
    this.transform = transform;

    LayoutSpec layout = new LayoutSpec();
    layout.isGuideline = false;
    layout.apply = false;
    layout.guideBegin = -1;
    layout.guideEnd = -1;
    // The guideline position defaults are all negative: percent -1.0 and begin/end -1.
    layout.guidePercent = -1.0F;
    layout.guidelineUseRtl = true;
    layout.leftToLeft = -1;
    layout.leftToRight = -1;
    layout.rightToLeft = -1;
    layout.rightToRight = -1;
    layout.topToTop = -1;
    layout.topToBottom = -1;
    layout.bottomToTop = -1;
    layout.bottomToBottom = -1;
    layout.baselineToBaseline = -1;
    layout.baselineToTop = -1;
    layout.baselineToBottom = -1;
    layout.startToEnd = -1;
    layout.startToStart = -1;
    layout.endToStart = -1;
    layout.endToEnd = -1;
    // A bias of 0.5 centres the view between its two constraints.
    layout.horizontalBias = 0.5F;
    layout.verticalBias = 0.5F;
    layout.dimensionRatio = null;
    layout.circleConstraint = -1;
    layout.circleRadius = 0;
    layout.circleAngle = 0.0F;
    layout.editorAbsoluteX = -1;
    layout.editorAbsoluteY = -1;
    layout.orientation = -1;
    layout.leftMargin = 0;
    layout.rightMargin = 0;
    layout.topMargin = 0;
    layout.bottomMargin = 0;
    layout.endMargin = 0;
    layout.startMargin = 0;
    layout.baselineMargin = 0;
    // Integer.MIN_VALUE rather than 0, so that an explicit gone margin of 0 can still be told
    // apart from the default.
    layout.goneLeftMargin = Integer.MIN_VALUE;
    layout.goneTopMargin = Integer.MIN_VALUE;
    layout.goneRightMargin = Integer.MIN_VALUE;
    layout.goneBottomMargin = Integer.MIN_VALUE;
    layout.goneEndMargin = Integer.MIN_VALUE;
    layout.goneStartMargin = Integer.MIN_VALUE;
    layout.goneBaselineMargin = Integer.MIN_VALUE;
    // Chain weights default to -1.0, and the percent sizes below default to 1.0.
    layout.verticalWeight = -1.0F;
    layout.horizontalWeight = -1.0F;
    layout.horizontalChainStyle = 0;
    layout.verticalChainStyle = 0;
    layout.widthDefault = 0;
    layout.heightDefault = 0;
    layout.widthMax = 0;
    layout.heightMax = 0;
    layout.widthMin = 0;
    layout.heightMin = 0;
    layout.widthPercent = 1.0F;
    layout.heightPercent = 1.0F;
    layout.barrierDirection = -1;
    layout.barrierMargin = 0;
    layout.helperType = -1;
    layout.constrainedWidth = false;
    layout.constrainedHeight = false;
    layout.barrierAllowsGoneWidgets = true;
    layout.wrapBehavior = 0;
    this.layout = layout;

    MotionSpec motion = new MotionSpec();
    motion.apply = false;
    motion.rotation = 0.0F;
    motion.rotationX = 0.0F;
    motion.rotationY = 0.0F;
    motion.scaleX = 1.0F;
    motion.scaleY = 1.0F;
    motion.transformPivotX = Float.NaN;
    motion.transformPivotY = Float.NaN;
    motion.transformPivotTarget = -1;
    motion.translationX = 0.0F;
    motion.translationY = 0.0F;
    motion.translationZ = 0.0F;
    motion.applyElevation = false;
    motion.elevation = 0.0F;
    this.motion = motion;

    // Starts empty for each new snapshot.
    mCustomConstraints = new HashMap<>();
  }

  // Writes this state into the given layout params.
  public final void applyTo(ConstraintParams param) {
    LayoutSpec layout = this.layout;
    param.leftToLeft = layout.leftToLeft;
    param.leftToRight = layout.leftToRight;
    param.rightToLeft = layout.rightToLeft;
    param.rightToRight = layout.rightToRight;
    param.topToTop = layout.topToTop;
    param.topToBottom = layout.topToBottom;
    param.bottomToTop = layout.bottomToTop;
    param.bottomToBottom = layout.bottomToBottom;
    param.baselineToBaseline = layout.baselineToBaseline;
    param.baselineToTop = layout.baselineToTop;
    param.baselineToBottom = layout.baselineToBottom;
    param.startToEnd = layout.startToEnd;
    param.startToStart = layout.startToStart;
    param.endToStart = layout.endToStart;
    param.endToEnd = layout.endToEnd;
    param.leftMargin = layout.leftMargin;
    param.rightMargin = layout.rightMargin;
    param.topMargin = layout.topMargin;
    param.bottomMargin = layout.bottomMargin;
    param.goneStartMargin = layout.goneStartMargin;
    param.goneEndMargin = layout.goneEndMargin;
    param.goneTopMargin = layout.goneTopMargin;
    param.goneBottomMargin = layout.goneBottomMargin;
    param.horizontalBias = layout.horizontalBias;
    param.verticalBias = layout.verticalBias;
    param.circleConstraint = layout.circleConstraint;
    param.circleRadius = layout.circleRadius;
    param.circleAngle = layout.circleAngle;
    param.dimensionRatio = layout.dimensionRatio;
    param.editorAbsoluteX = layout.editorAbsoluteX;
    param.editorAbsoluteY = layout.editorAbsoluteY;
    param.verticalWeight = layout.verticalWeight;
    param.horizontalWeight = layout.horizontalWeight;
    param.verticalChainStyle = layout.verticalChainStyle;
    param.horizontalChainStyle = layout.horizontalChainStyle;
    param.constrainedWidth = layout.constrainedWidth;
    param.constrainedHeight = layout.constrainedHeight;
    param.matchConstraintDefaultWidth = layout.widthDefault;
    param.matchConstraintDefaultHeight = layout.heightDefault;
    param.matchConstraintMaxWidth = layout.widthMax;
    param.matchConstraintMaxHeight = layout.heightMax;
    param.matchConstraintMinWidth = layout.widthMin;
    param.matchConstraintMinHeight = layout.heightMin;
    param.matchConstraintPercentWidth = layout.widthPercent;
    param.matchConstraintPercentHeight = layout.heightPercent;
    param.orientation = layout.orientation;
    param.guidePercent = layout.guidePercent;
    param.guideBegin = layout.guideBegin;
    param.guideEnd = layout.guideEnd;
    param.width = layout.width;
    param.height = layout.height;
    // A null tag leaves the params' existing tag in place instead of clearing it.
    if (layout.constraintTag != null) {
      param.constraintTag = layout.constraintTag;
    }
    param.wrapBehaviorInParent = layout.wrapBehavior;
    // Start and end go through the setters after the raw left and right margins are set, so the
    // direction-relative values are stored in the params as well.
    param.setMarginStart(layout.startMargin);
    param.setMarginEnd(layout.endMargin);
    // Runs last, so it sees the complete set of values written above.
    param.validate();
  }

  /**
   * Builds a fresh snapshot, so every field starts from the constructor defaults, and then
   * overwrites the groups from this one. Layout, transform and motion are copied through copyFrom,
   * while the property group is copied field by field.
   */
  @Override
  public final ConstraintSnapshot clone() {
    ConstraintSnapshot constraintView = new ConstraintSnapshot();
    constraintView.layout.copyFrom(this.layout);
    constraintView.transform.copyFrom(this.transform);

    PropertySpec p = this.propertySet;
    PropertySpec propertySet = constraintView.propertySet;
    propertySet.apply = p.apply;
    propertySet.visibility = p.visibility;
    propertySet.alpha = p.alpha;
    propertySet.progress = p.progress;
    propertySet.visibilityMode = p.visibilityMode;

    constraintView.motion.copyFrom(this.motion);
    constraintView.id = this.id;
    // name and mCustomConstraints are not copied; the copy keeps its constructor values for them.
    constraintView.extraState = this.extraState;
    return constraintView;
  }

  // Reads the state from the given layout params.
  public final void loadLayoutParams(int id, ConstraintParams param) {
    // Records which view these params belong to. The layout group is then overwritten field by
    // field, and the other groups are left as they are.
    this.id = id;
    LayoutSpec layout = this.layout;
    layout.leftToLeft = param.leftToLeft;
    layout.leftToRight = param.leftToRight;
    layout.rightToLeft = param.rightToLeft;
    layout.rightToRight = param.rightToRight;
    layout.topToTop = param.topToTop;
    layout.topToBottom = param.topToBottom;
    layout.bottomToTop = param.bottomToTop;
    layout.bottomToBottom = param.bottomToBottom;
    layout.baselineToBaseline = param.baselineToBaseline;
    layout.baselineToTop = param.baselineToTop;
    layout.baselineToBottom = param.baselineToBottom;
    layout.startToEnd = param.startToEnd;
    layout.startToStart = param.startToStart;
    layout.endToStart = param.endToStart;
    layout.endToEnd = param.endToEnd;
    layout.horizontalBias = param.horizontalBias;
    layout.verticalBias = param.verticalBias;
    layout.dimensionRatio = param.dimensionRatio;
    layout.circleConstraint = param.circleConstraint;
    layout.circleRadius = param.circleRadius;
    layout.circleAngle = param.circleAngle;
    layout.editorAbsoluteX = param.editorAbsoluteX;
    layout.editorAbsoluteY = param.editorAbsoluteY;
    layout.orientation = param.orientation;
    layout.guidePercent = param.guidePercent;
    layout.guideBegin = param.guideBegin;
    layout.guideEnd = param.guideEnd;
    layout.width = param.width;
    layout.height = param.height;
    layout.leftMargin = param.leftMargin;
    layout.rightMargin = param.rightMargin;
    layout.topMargin = param.topMargin;
    layout.bottomMargin = param.bottomMargin;
    layout.baselineMargin = param.baselineMargin;
    layout.verticalWeight = param.verticalWeight;
    layout.horizontalWeight = param.horizontalWeight;
    layout.verticalChainStyle = param.verticalChainStyle;
    layout.horizontalChainStyle = param.horizontalChainStyle;
    layout.constrainedWidth = param.constrainedWidth;
    layout.constrainedHeight = param.constrainedHeight;
    layout.widthDefault = param.matchConstraintDefaultWidth;
    layout.heightDefault = param.matchConstraintDefaultHeight;
    layout.widthMax = param.matchConstraintMaxWidth;
    layout.heightMax = param.matchConstraintMaxHeight;
    layout.widthMin = param.matchConstraintMinWidth;
    layout.heightMin = param.matchConstraintMinHeight;
    layout.widthPercent = param.matchConstraintPercentWidth;
    layout.heightPercent = param.matchConstraintPercentHeight;
    // Unlike applyTo, this copies the tag even when it is null.
    layout.constraintTag = param.constraintTag;
    layout.goneTopMargin = param.goneTopMargin;
    layout.goneBottomMargin = param.goneBottomMargin;
    layout.goneLeftMargin = param.goneLeftMargin;
    layout.goneRightMargin = param.goneRightMargin;
    layout.goneStartMargin = param.goneStartMargin;
    layout.goneEndMargin = param.goneEndMargin;
    layout.goneBaselineMargin = param.goneBaselineMargin;
    layout.wrapBehavior = param.wrapBehaviorInParent;
    // Start and end are read through the getters, which mirror the setters used in applyTo.
    layout.endMargin = param.getMarginEnd();
    layout.startMargin = param.getMarginStart();
  }

  /**
   * Loads the layout state and the alpha and transform values from the given params.
   */
  public final void loadFrom(int id, TransformLayoutParams param) {
    // Loads the layout group and id first, so this method also needs the params to be usable as
    // ConstraintParams.
    loadLayoutParams(id, param);
    // Only alpha is taken into the property group; visibility, visibilityMode and progress keep
    // their earlier values.
    this.propertySet.alpha = param.alpha;
    MotionSpec motion = this.motion;
    motion.rotation = param.rotation;
    motion.rotationX = param.rotationX;
    motion.rotationY = param.rotationY;
    motion.scaleX = param.scaleX;
    motion.scaleY = param.scaleY;
    motion.transformPivotX = param.transformPivotX;
    motion.transformPivotY = param.transformPivotY;
    motion.translationX = param.translationX;
    motion.translationY = param.translationY;
    motion.translationZ = param.translationZ;
    motion.elevation = param.elevation;
    // transformPivotTarget is not read here and keeps its previous value.
    motion.applyElevation = param.applyElevation;
  }
}
