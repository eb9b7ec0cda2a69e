package com.calleno.naturebackground.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calleno.naturebackground.R;

import java.util.ArrayList;

/**
 * Shows the photo and erases it to transparency where the user drags: under the finger in touch
 * mode, or at a point the offset above the finger in pointer mode.
 */
public class DrawView extends ImageView implements SeekBar.OnSeekBarChangeListener {

    // The photo as erased so far; the eraser's done actions copy it.
    public static Bitmap result;
    private Canvas resultCanvas;
    private Path path;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointer = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The bitmap as it was before each stroke, the last stroke last.
    private final ArrayList<Bitmap> undoList = new ArrayList<Bitmap>();
    private int size = 30, offset;
    private boolean pointerMode, touching;
    private float pointerX, pointerY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        pointer.setStyle(Paint.Style.STROKE);
        pointer.setStrokeWidth(3);
        pointer.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        result = bm;
        resultCanvas = new Canvas(bm);
        undoList.clear();
        super.setImageBitmap(bm);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void callTouchOption() {
        pointerMode = false;
    }

    public void callPointerOption(int offset) {
        pointerMode = true;
        this.offset = offset;
    }

    public void Undo() {
        if (undoList.isEmpty()) {
            return;
        }
        result.eraseColor(Color.TRANSPARENT);
        resultCanvas.drawBitmap(undoList.remove(undoList.size() - 1), 0, 0, null);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null) {
            return false;
        }
        float x = event.getX();
        float y = pointerMode ? event.getY() - offset : event.getY();
        // View coordinates to the bitmap's, which the image matrix scales to fit the view.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                undoList.add(result.copy(Bitmap.Config.ARGB_8888, false));
                eraser.setStrokeWidth(inverse.mapRadius(size));
                path = new Path();
                path.moveTo(point[0], point[1]);
                // falls through: a tap erases a dot
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point[0], point[1]);
                resultCanvas.drawPath(path, eraser);
                pointerX = x;
                pointerY = y;
                touching = true;
                break;
            default:
                touching = false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In pointer mode a circle shows where the eraser works.
        if (pointerMode && touching) {
            canvas.drawCircle(pointerX, pointerY, size / 2f, pointer);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBar_pointerOffset) {
            offset = progress;
        } else {
            setSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
