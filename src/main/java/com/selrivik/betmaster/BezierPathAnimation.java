package com.selrivik.betmaster;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view along a quadratic Bezier curve whose control point is (start x, end y). For start
 * (0,0) and end (100,100), t = 0.5 gives x = 0.25*0 + 0.5*0 + 0.25*100 = 25 and y = 0.25*0 +
 * 0.5*100 + 0.25*100 = 75.
 */
public class BezierPathAnimation extends Animation {

    //This is the control point(There will be only one cp)
    private PointF controlPoint;

    //This is the end point
    private PointF endPoint;

    //This is the start point
    private PointF startPoint;

    //resolved values
    private float resolvedStartX, resolvedEndX;
    private float resolvedStartY, resolvedEndY;

    //start and end points x,y
    private float startXValue = 0.0f;
    private float endXValue = 0.0f;
    private float startYValue = 0.0f;
    private float endYValue = 0.0f;

    //start and end points type
    private int startXType = Animation.ABSOLUTE;
    private int endXType = Animation.ABSOLUTE;
    private int startYType = Animation.ABSOLUTE;
    private int endYType = Animation.ABSOLUTE;

    /**Constructor to use when you know the start and end points.
     * The control point lies at the start x and the end y.
     * @param startX start x
     * @param endX end x
     * @param startY start y
     * @param endY end y
     */
    public BezierPathAnimation(float startX, float endX, float startY, float endY) {
        this.startXValue = startX;
        this.endXValue = endX;
        this.startYValue = startY;
        this.endYValue = endY;

        this.startXType = ABSOLUTE;
        this.endXType = ABSOLUTE;
        this.startYType = ABSOLUTE;
        this.endYType = ABSOLUTE;
    }

    /**Bezier quadratic interpolation formula
     *
     * @param value interpolation time
     * @param p0 start coordinate
     * @param p1 control coordinate
     * @param p2 end coordinate
     * @return the interpolated coordinate, rounded
     */
    private long interpolateQuadratic(float value, float p0,
                                               float p1, float p2) {
        // Math.round yields a long, so the translation moves in whole pixels.
        return Math.round(Math.pow((1-value), 2.0)*p0 + 2*(1-value)*value*p1 +
                Math.pow(value, 2.0)*p2);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // startPoint, controlPoint and endPoint are null until initialize runs. The Animation
        // framework calls initialize before it applies any transformation.
        float newX = interpolateQuadratic(interpolatedTime, startPoint.x, controlPoint.x, endPoint.x);
        float newY = interpolateQuadratic(interpolatedTime, startPoint.y, controlPoint.y, endPoint.y);
        // setTranslate replaces the whole matrix, so it drops any earlier transform in t.
        t.getMatrix().setTranslate(newX, newY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Every type is ABSOLUTE, so resolveSize returns the given values unchanged and all points
        // are in pixels.
        resolvedStartX = resolveSize(this.startXType, this.startXValue, width, parentWidth);
        resolvedEndX = resolveSize(this.endXType, this.endXValue, width,
                parentWidth);

        resolvedStartY = resolveSize(this.startYType, this.startYValue, height,
                parentHeight);
        resolvedEndY = resolveSize(this.endYType, this.endYValue, height,
                parentHeight);

        // This is the start point of the bezier path
        startPoint = new PointF(resolvedStartX, resolvedStartY);

        // This is the end point of the bezier path
        endPoint = new PointF(resolvedEndX, resolvedEndY);

        // The control point takes the start x and the end y
        this.controlPoint = new PointF(resolvedStartX, resolvedEndY);

    }
}
