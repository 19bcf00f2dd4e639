/*
 * Lays out one row (orientation 0) or column (any other value) of widgets taken from a run of
 * consecutive entries in the container's displayedWidgets array, starting at firstIndex. addWidget
 * is called once per widget to sum main-axis sizes plus gaps and to track the largest widget on
 * the cross axis. resolveMatchConstraints can then share out leftover space to match-constraint
 * widgets and rebuild those sums. getWidth and getHeight report the totals without the trailing
 * gap. applyChain comes last: it clears the anchors of the run and links the widgets into a chain
 * between the four outer anchors, aligning each widget against the largest one.
 */
package unnamed;

public final class ConstraintChain {
    public final ConstraintWidgetContainer2 container;
    /**
     * Widget with the largest cross-axis size, used as the reference that the other widgets align
     * to and that links this chain to neighbouring chains; null until the first addWidget.
     */
    public ConstraintWidget firstWidget;
    public int maxSize;
    /**
     * On the main axis, totalWidth or totalHeight is the running sum of sizes plus one gap per
     * non-gone widget. On the cross axis, it equals maxSize.
     */
    public int totalWidth;
    public int totalHeight;
    /**
     * Start of this run inside container.displayedWidgets. Nothing in this class changes it after
     * construction.
     */
    public int firstIndex;
    public int count;
    /**
     * Number of widgets that are MATCH_CONSTRAINT on the main axis. Their size counts as 0 until
     * resolveMatchConstraints measures them.
     */
    public int matchConstraintCount;
    public int orientation;
    public ConstraintAnchor leftAnchor;
    public ConstraintAnchor topAnchor;
    public ConstraintAnchor rightAnchor;
    public ConstraintAnchor bottomAnchor;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Passed through to the container's getWidgetWidth and getWidgetHeight when sizing widgets.
     */
    public int measureMode;

    public ConstraintChain(ConstraintWidgetContainer2 container, int orientation, ConstraintAnchor leftAnchor, ConstraintAnchor topAnchor, ConstraintAnchor rightAnchor, ConstraintAnchor bottomAnchor, int measureMode) {
        this.container = container;
        this.firstWidget = null;
        this.maxSize = 0;
        this.totalWidth = 0;
        this.totalHeight = 0;
        this.firstIndex = 0;
        this.count = 0;
        this.matchConstraintCount = 0;
        this.orientation = orientation;
        this.leftAnchor = leftAnchor;
        this.topAnchor = topAnchor;
        this.rightAnchor = rightAnchor;
        this.bottomAnchor = bottomAnchor;
        // Padding starts as the container's padding. configure can replace it later.
        this.paddingLeft = container.paddingLeft;
        this.paddingTop = container.paddingTop;
        this.paddingRight = container.paddingRight;
        this.paddingBottom = container.paddingBottom;
        this.measureMode = measureMode;
    }

    public final void addWidget(ConstraintWidget widget) {
        boolean visible;
        int orientation = this.orientation;
        int measureMode = this.measureMode;
        DimensionBehaviour matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT;
        ConstraintWidgetContainer2 container = this.container;
        if (orientation == 0) {
            int width = container.getWidgetWidth(widget, measureMode);
            // A match-constraint widget adds nothing to the width here, because its share is only
            // known once the row's free space is known.
            if (widget.dimensionBehaviours[0] == matchConstraint) {
                this.matchConstraintCount++;
                width = 0;
            }
            int gap = container.horizontalGap;
            visible = widget.visibility != 8;
            // A widget with visibility 8 (GONE) adds no gap, although the width returned by
            // getWidgetWidth is still added.
            if (!visible) {
                gap = 0;
            }
            this.totalWidth = width + gap + this.totalWidth;
            int height = container.getWidgetHeight(widget, this.measureMode);
            // The strict comparison keeps the earliest widget on ties. For example, heights 20,
            // 40, 40 make the second widget the biggest with maxSize 40. The null check makes the
            // first widget the initial biggest even when its height is 0.
            if (this.firstWidget == null || this.maxSize < height) {
                this.firstWidget = widget;
                this.maxSize = height;
                this.totalHeight = height;
            }
        } else {
            int width = container.getWidgetWidth(widget, measureMode);
            int height = container.getWidgetHeight(widget, this.measureMode);
            if (widget.dimensionBehaviours[1] == matchConstraint) {
                this.matchConstraintCount++;
                height = 0;
            }
            int gap = container.verticalGap;
            visible = widget.visibility != 8;
            if (!visible) {
                gap = 0;
            }
            this.totalHeight = height + gap + this.totalHeight;
            if (this.firstWidget == null || this.maxSize < width) {
                this.firstWidget = widget;
                this.maxSize = width;
                this.totalWidth = width;
            }
        }
        // The count grows for every widget, including gone ones, and it bounds every later loop
        // over the run.
        this.count++;
    }

    public final void applyChain(int chainIndex, boolean isRtl, boolean isLastChain) {
        int count = this.count;
        int index = 0;
        ConstraintWidgetContainer2 container;
        // Clears the previous connections of every widget in the run before any new ones are made.
        // This also happens when the method returns early just below.
        while (true) {
            container = this.container;
            if (index >= count) {
                break;
            }
            int widgetIndex = this.firstIndex + index;
            // Each loop stops at displayedWidgetsCount, so a run that reaches past the displayed
            // widgets is cut short instead of reading stale array slots.
            if (widgetIndex >= container.displayedWidgetsCount) {
                break;
            }
            ConstraintWidget widget = container.displayedWidgets[widgetIndex];
            if (widget != null) {
                widget.resetAnchors();
            }
            index++;
        }
        if (count == 0 || this.firstWidget == null) {
            return;
        }
        // True only when this is the one and only chain. Stretched widgets then attach to the
        // outer anchors instead of to the biggest widget.
        boolean singleChain = isLastChain && chainIndex == 0;
        int firstVisible = -1;
        int lastVisible = -1;
        // Records the first and last widgets with visibility 0, counted in iteration order i. Any
        // non-zero visibility is skipped.
        for (int i = 0; i < count; i++) {
            int position = isRtl ? (count - 1) - i : i;
            int widgetIndex = this.firstIndex + position;
            if (widgetIndex >= container.displayedWidgetsCount) {
                break;
            }
            ConstraintWidget widget = container.displayedWidgets[widgetIndex];
            if (widget != null && widget.visibility == 0) {
                if (firstVisible == -1) {
                    firstVisible = i;
                }
                lastVisible = i;
            }
        }
        ConstraintWidget biggest = this.firstWidget;
        // Row layout: the biggest widget carries the row's vertical position, and its siblings
        // align to it.
        if (this.orientation == 0) {
            biggest.verticalChainStyle = container.verticalStyle;
            ConstraintAnchor biggestBottom = biggest.bottom;
            ConstraintAnchor biggestTop = biggest.top;
            // Rows after the first also add the vertical gap. For example, paddingTop 4,
            // verticalGap 8 and chainIndex 2 connect the top with a margin of 12.
            int topMargin = this.paddingTop;
            if (chainIndex > 0) {
                topMargin += container.verticalGap;
            }
            biggestTop.connect(this.topAnchor, topMargin);
            if (isLastChain) {
                // Only the last row is attached to the bottom anchor, so the rows hang one after
                // another from the top.
                biggestBottom.connect(this.bottomAnchor, this.paddingBottom);
            }
            if (chainIndex > 0) {
                // Links the owner of the row's top anchor back to this row's biggest widget, so
                // neighbouring rows form a two-way vertical chain.
                this.topAnchor.owner.bottom.connect(biggestTop, 0);
            }
            ConstraintWidget baselineWidget;
            findBaseline:
            {
                // With baseline alignment, use the first widget that has a baseline when the biggest has none
                if (container.verticalAlign == 3 && !biggest.hasBaseline) {
                    for (int i = 0; i < count; i++) {
                        int position = isRtl ? (count - 1) - i : i;
                        int widgetIndex = this.firstIndex + position;
                        if (widgetIndex >= container.displayedWidgetsCount) {
                            break;
                        }
                        baselineWidget = container.displayedWidgets[widgetIndex];
                        if (baselineWidget.hasBaseline) {
                            break findBaseline;
                        }
                    }
                }
                // Reached when alignment is not baseline, when the biggest widget has a baseline,
                // or when no widget in the run has one.
                baselineWidget = biggest;
            }
            ConstraintWidget previous = null;
            for (int i = 0; i < count; i++) {
                // i is the on-screen order from the left. position is the index within the run,
                // reversed in RTL so that the run's last widget is drawn leftmost.
                int position = isRtl ? (count - 1) - i : i;
                int widgetIndex = this.firstIndex + position;
                if (widgetIndex >= container.displayedWidgetsCount) {
                    return;
                }
                ConstraintWidget widget = container.displayedWidgets[widgetIndex];
                if (widget != null) {
                    ConstraintAnchor top = widget.top;
                    ConstraintAnchor bottom = widget.bottom;
                    ConstraintAnchor left = widget.left;
                    // The leftmost widget on screen takes the left anchor. In RTL this is the
                    // run's last widget.
                    if (i == 0) {
                        widget.connect(left, this.leftAnchor, this.paddingLeft);
                    }
                    // The run's first widget heads the chain and holds its style and bias. In RTL
                    // the bias is mirrored, so 0.3 becomes 0.7.
                    if (position == 0) {
                        int defaultStyle = container.horizontalStyle;
                        float bias = container.horizontalBias;
                        if (isRtl) {
                            bias = 1.0f - bias;
                        }
                        int style;
                        // firstIndex 0 marks the very first chain, which may carry its own style.
                        // Otherwise the last chain may carry its own. A style of -1 means no
                        // override, and the container's default style and bias are used.
                        if (this.firstIndex == 0 && (style = container.firstHorizontalStyle) != -1) {
                            bias = container.firstHorizontalBias;
                            if (isRtl) {
                                bias = 1.0f - bias;
                            }
                        } else if (isLastChain && (style = container.lastHorizontalStyle) != -1) {
                            bias = container.lastHorizontalBias;
                            if (isRtl) {
                                bias = 1.0f - bias;
                            }
                        } else {
                            style = defaultStyle;
                        }
                        widget.horizontalChainStyle = style;
                        widget.horizontalBiasPercent = bias;
                    }
                    // The rightmost widget on screen closes the chain against the right anchor.
                    if (i == count - 1) {
                        widget.connect(widget.right, this.rightAnchor, this.paddingRight);
                    }
                    // Connects each pair both ways: the left side with the horizontal gap, the
                    // previous widget's right side back with 0. This forms the chain links.
                    if (previous != null) {
                        ConstraintAnchor previousRight = previous.right;
                        left.connect(previousRight, container.horizontalGap);
                        // When the widgets before this one are not visible, a gone-margin of
                        // paddingLeft stands in for the gap to the invisible neighbour.
                        if (i == firstVisible) {
                            int margin = this.paddingLeft;
                            if (left.isConnected()) {
                                left.goneMargin = margin;
                            }
                        }
                        previousRight.connect(left, 0);
                        // The widget right after the last visible one gives that visible widget's
                        // right link a gone-margin of paddingRight.
                        if (i == lastVisible + 1) {
                            int margin = this.paddingRight;
                            if (previousRight.isConnected()) {
                                previousRight.goneMargin = margin;
                            }
                        }
                    }
                    // Cross-axis alignment of siblings. The biggest widget is already placed.
                    if (widget != biggest) {
                        int align = container.verticalAlign;
                        // Baseline alignment only applies when both this widget and the chosen
                        // baseline widget have baselines. Otherwise it falls into the stretch case
                        // below.
                        if (align == 3 && baselineWidget.hasBaseline && widget != baselineWidget && widget.hasBaseline) {
                            widget.baseline.connect(baselineWidget.baseline, 0);
                        } else if (align != 0) {
                            // Any alignment other than 0 or 1 connects both edges. They go to the
                            // outer anchors when this is the only chain, and to the biggest
                            // widget's edges otherwise.
                            if (align != 1) {
                                if (singleChain) {
                                    top.connect(this.topAnchor, this.paddingTop);
                                    bottom.connect(this.bottomAnchor, this.paddingBottom);
                                } else {
                                    top.connect(biggestTop, 0);
                                    bottom.connect(biggestBottom, 0);
                                }
                            } else {
                                bottom.connect(biggestBottom, 0);
                            }
                        } else {
                            top.connect(biggestTop, 0);
                        }
                    }
                    previous = widget;
                }
            }
            return;
        }
        // Column layout: the biggest widget carries the column's horizontal position.
        biggest.horizontalChainStyle = container.horizontalStyle;
        ConstraintAnchor biggestLeft = biggest.left;
        ConstraintAnchor biggestRight = biggest.right;
        int leftMargin = this.paddingLeft;
        if (chainIndex > 0) {
            leftMargin += container.horizontalGap;
        }
        // In RTL the columns stack from the right edge, and the back link goes to the left side of
        // the right anchor's owner.
        if (isRtl) {
            biggestRight.connect(this.rightAnchor, leftMargin);
            if (isLastChain) {
                biggestLeft.connect(this.leftAnchor, this.paddingRight);
            }
            if (chainIndex > 0) {
                this.rightAnchor.owner.left.connect(biggestRight, 0);
            }
        } else {
            biggestLeft.connect(this.leftAnchor, leftMargin);
            if (isLastChain) {
                biggestRight.connect(this.rightAnchor, this.paddingRight);
            }
            if (chainIndex > 0) {
                this.leftAnchor.owner.right.connect(biggestLeft, 0);
            }
        }
        ConstraintWidget previous = null;
        // Unlike rows, a column keeps the run's order from top to bottom even in RTL.
        for (int i = 0; i < count; i++) {
            int widgetIndex = this.firstIndex + i;
            if (widgetIndex >= container.displayedWidgetsCount) {
                return;
            }
            ConstraintWidget widget = container.displayedWidgets[widgetIndex];
            if (widget != null) {
                ConstraintAnchor left = widget.left;
                ConstraintAnchor top = widget.top;
                ConstraintAnchor right = widget.right;
                // The top widget heads the vertical chain. The bias is not mirrored, because RTL
                // only affects the horizontal axis.
                if (i == 0) {
                    widget.connect(top, this.topAnchor, this.paddingTop);
                    int style = container.verticalStyle;
                    float bias = container.verticalBias;
                    int edgeStyle;
                    if (this.firstIndex == 0 && (edgeStyle = container.firstVerticalStyle) != -1) {
                        bias = container.firstVerticalBias;
                        style = edgeStyle;
                    } else if (isLastChain) {
                        edgeStyle = container.lastVerticalStyle;
                        if (edgeStyle != -1) {
                            bias = container.lastVerticalBias;
                            style = edgeStyle;
                        }
                    }
                    widget.verticalChainStyle = style;
                    widget.verticalBiasPercent = bias;
                }
                if (i == count - 1) {
                    widget.connect(widget.bottom, this.bottomAnchor, this.paddingBottom);
                }
                // Two-way vertical links between neighbours, with gone-margins set in the same way
                // as the row case.
                if (previous != null) {
                    ConstraintAnchor previousBottom = previous.bottom;
                    top.connect(previousBottom, container.verticalGap);
                    if (i == firstVisible) {
                        int margin = this.paddingTop;
                        if (top.isConnected()) {
                            top.goneMargin = margin;
                        }
                    }
                    previousBottom.connect(top, 0);
                    if (i == lastVisible + 1) {
                        int margin = this.paddingBottom;
                        if (previousBottom.isConnected()) {
                            previousBottom.goneMargin = margin;
                        }
                    }
                }
                if (widget != biggest) {
                    int align = container.horizontalAlign;
                    // In RTL, alignment 0 attaches the right edge and 1 the left edge, mirroring
                    // LTR. Alignment 2 always attaches to the biggest widget's edges, even when
                    // this is the only chain.
                    if (isRtl) {
                        if (align != 0) {
                            if (align != 1) {
                                if (align == 2) {
                                    left.connect(biggestLeft, 0);
                                    right.connect(biggestRight, 0);
                                }
                            } else {
                                left.connect(biggestLeft, 0);
                            }
                        } else {
                            right.connect(biggestRight, 0);
                        }
                    } else if (align != 0) {
                        if (align != 1) {
                            if (align == 2) {
                                if (singleChain) {
                                    left.connect(this.leftAnchor, this.paddingLeft);
                                    right.connect(this.rightAnchor, this.paddingRight);
                                } else {
                                    left.connect(biggestLeft, 0);
                                    right.connect(biggestRight, 0);
                                }
                            }
                        } else {
                            right.connect(biggestRight, 0);
                        }
                    } else {
                        left.connect(biggestLeft, 0);
                    }
                }
                previous = widget;
            }
        }
    }

    /**
     * Only a column has a trailing gap to remove. For example, heights 50 and 30 with gap 10 sum
     * to 100 and report 90.
     */
    public final int getHeight() {
        int orientation = this.orientation;
        int height = this.totalHeight;
        if (orientation != 1) {
            return height;
        }
        return height - this.container.verticalGap;
    }

    /**
     * Row counterpart of getHeight. Widths 50 and 30 with horizontalGap 10 give totalWidth 100 and
     * a width of 90.
     */
    public final int getWidth() {
        int orientation = this.orientation;
        int width = this.totalWidth;
        if (orientation != 0) {
            return width;
        }
        return width - this.container.horizontalGap;
    }

    /**
     * Shares availableSpace evenly among the match-constraint widgets, re-measures them, and then
     * rebuilds the totals and the biggest widget. It does nothing when no widget is
     * match-constraint.
     */
    public final void resolveMatchConstraints(int availableSpace) {
        int matchCount = this.matchConstraintCount;
        if (matchCount == 0) {
            return;
        }
        int count = this.count;
        // Integer division: 100 shared among 3 widgets gives 33 each, and 1 is left unused.
        int share = availableSpace / matchCount;
        int index = 0;
        while (true) {
            ConstraintWidgetContainer2 container = this.container;
            if (index >= count || this.firstIndex + index >= container.displayedWidgetsCount) {
                break;
            }
            ConstraintWidget widget = container.displayedWidgets[this.firstIndex + index];
            DimensionBehaviour fixed = DimensionBehaviour.FIXED;
            DimensionBehaviour matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT;
            if (this.orientation == 0) {
                if (widget != null) {
                    DimensionBehaviour[] behaviours = widget.dimensionBehaviours;
                    // Only widgets whose default match-constraint width is 0 are resized. They are
                    // measured as FIXED at the share, and the other axis keeps its behaviour and
                    // current size.
                    if (behaviours[0] == matchConstraint && widget.matchConstraintDefaultWidth == 0) {
                        container.measure(widget, fixed, share, behaviours[1], widget.getHeight());
                    }
                }
            } else if (widget != null) {
                DimensionBehaviour[] behaviours = widget.dimensionBehaviours;
                if (behaviours[1] == matchConstraint && widget.matchConstraintDefaultHeight == 0) {
                    container.measure(widget, behaviours[0], widget.getWidth(), fixed, share);
                }
            }
            index++;
        }
        // Rebuilds from zero because the widget sizes have changed. matchConstraintCount and count
        // are kept.
        this.totalWidth = 0;
        this.totalHeight = 0;
        this.firstWidget = null;
        this.maxSize = 0;
        int chainCount = this.count;
        for (int i = 0; i < chainCount; i++) {
            int widgetIndex = this.firstIndex + i;
            ConstraintWidgetContainer2 container = this.container;
            if (widgetIndex >= container.displayedWidgetsCount) {
                return;
            }
            ConstraintWidget widget = container.displayedWidgets[widgetIndex];
            if (this.orientation == 0) {
                // Rows use the width just measured, not getWidgetWidth, so the new shares count
                // toward totalWidth.
                int width = widget.getWidth();
                int gap = container.horizontalGap;
                if (widget.visibility == 8) {
                    gap = 0;
                }
                this.totalWidth = width + gap + this.totalWidth;
                int height = container.getWidgetHeight(widget, this.measureMode);
                if (this.firstWidget == null || this.maxSize < height) {
                    this.firstWidget = widget;
                    this.maxSize = height;
                    this.totalHeight = height;
                }
            } else {
                int width = container.getWidgetWidth(widget, this.measureMode);
                int height = container.getWidgetHeight(widget, this.measureMode);
                int gap = container.verticalGap;
                if (widget.visibility == 8) {
                    gap = 0;
                }
                this.totalHeight = height + gap + this.totalHeight;
                if (this.firstWidget == null || this.maxSize < width) {
                    this.firstWidget = widget;
                    this.maxSize = width;
                    this.totalWidth = width;
                }
            }
        }
    }

    /**
     * Re-targets an existing chain to new anchors, padding, orientation and mode. count, totals,
     * firstIndex and firstWidget are left as they are.
     */
    public final void configure(int orientation, ConstraintAnchor leftAnchor, ConstraintAnchor topAnchor, ConstraintAnchor rightAnchor, ConstraintAnchor bottomAnchor, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int measureMode) {
        this.orientation = orientation;
        this.leftAnchor = leftAnchor;
        this.topAnchor = topAnchor;
        this.rightAnchor = rightAnchor;
        this.bottomAnchor = bottomAnchor;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.measureMode = measureMode;
    }
}
