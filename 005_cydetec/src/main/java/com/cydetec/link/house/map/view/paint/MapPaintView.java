/*
 * Wraps a full-size drawing view, created by initDataWithView and returned by getView, for the
 * caller to add to a container. Each finger gesture starts a new stroke: the down clears the
 * earlier points and path, and each move adds a line segment. On lift, the view is removed from
 * the container given at construction, and a copy of the collected screen points goes to the
 * listener.
 */
package com.cydetec.link.house.map.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer of the map's paint mode: the user draws a line round an area with a finger;
 * when the finger lifts, the points go to the listener (the map then keeps only the houses inside).
 */
public class MapPaintView {

    public interface MapPaintListener {
        /** The area drawn, as points of the screen. */
        void setPaintAreaInMap(List<Point> points);

        /** Paint mode is to be left. */
        void closePaintMode();
    }

    private final Context mContext;
    private final ViewGroup mContainer;
    private PaintLayer mView;
    private MapPaintListener mListener;

    public MapPaintView(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    /**
     * Must run before getView, which otherwise returns null. Calling it again creates a new layer
     * and drops the reference to the old one.
     */
    public void initDataWithView(MapPaintListener listener) {
        mListener = listener;
        mView = new PaintLayer(mContext);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return mView;
    }

    /**
     * The layer is removed first and the listener is called after; each step is skipped when its
     * object is null.
     */
    private void finish(List<Point> points) {
        if (mContainer != null) {
            mContainer.removeView(mView);
        }
        if (mListener != null) {
            mListener.setPaintAreaInMap(points);
        }
    }

    private class PaintLayer extends View {
        private final List<Point> mPoints = new ArrayList<>();
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaintLayer(Context context) {
            super(context);
            mPaint.setColor(Color.parseColor("#3072F6"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Coordinates are cut to whole pixels, so 10.7 becomes 10.
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mPoints.clear();
                    mPath.reset();
                    mPath.moveTo(x, y);
                    mPoints.add(new Point(x, y));
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(x, y);
                    mPoints.add(new Point(x, y));
                    break;
                case MotionEvent.ACTION_UP:
                    mPoints.add(new Point(x, y));
                    // A copy is passed so that the next gesture's clear on ACTION_DOWN does not
                    // empty the list the listener holds.
                    finish(new ArrayList<>(mPoints));
                    break;
                default:
                    break;
            }
            invalidate();
            // Consuming every event, the down included, is what lets this view receive the moves
            // and the lift of the gesture.
            return true;
        }
    }
}
