/*
 * Custom view that paints a white background, two filled blue circles labelled "b" and "a" at
 * random positions, and two outlined goal circles side by side near the bottom. Sizes come from
 * the longer side of the view. onDraw creates a fresh Random, so the bubbles move on every redraw.
 * Touch events go straight to the View default.
 */
package com.albenix.wordtutor2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class BubbleView  extends View {

    private static final String TAG="BubbleView";

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint serves every shape, so its style, colour and text settings are reset before
        // each use.
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);

        int radius;
        int bubble1x;
        int bubble1y;
        int bubble2x;
        int bubble2y;

        final int baseFontSize=200;

        // Radius is a tenth of the longer side; 1080×1920 gives 192.
        if(getWidth()>getHeight()) radius=Math.round(getWidth()/10);
        else radius=Math.round(getHeight()/10);

        Random rnd= new Random();
        // Keeps the circle inside the view horizontally; width 1080 and radius 192 give x in
        // 192..887.
        bubble1x=rnd.nextInt((getWidth()-2*radius ))+radius;
        // With height 1920 and radius 192, y falls in 132..1283, leaving the bottom band free for
        // the goals. nextInt needs a positive bound, so the view must be taller than four radii.
        bubble1y=rnd.nextInt((getHeight()-(4*radius)))+radius - 60;
        Log.i(TAG,"Bubble radius= "+radius+" Bubble1 x=" +bubble1x +" y=" + bubble1y);
        //drawing first bubble
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(bubble1x,bubble1y, radius, paint );
        paint.setColor(Color.WHITE);
        paint.setTextSize(baseFontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        //shift the text down so it sits inside the bubble
        canvas.drawText("b",bubble1x,bubble1y+Math.round(66), paint );

        //second bubble
        //randomize x location
        do{
            bubble2x=rnd.nextInt((getWidth()-2*radius ))+radius;
            Log.i(TAG,"Bubble2 x="+bubble2x);
        }while((Math.abs(bubble2x-bubble1x))<1.2*radius);
        //randomize y location, apart from the first bubble only where the span reaches that far
        boolean canPartY = Math.max(bubble1y-(radius-60), getHeight()-3*radius-61-bubble1y) >= 1.2*radius;
        do{
            bubble2y=rnd.nextInt((getHeight()-(4*radius)))+radius - 60;
            Log.i(TAG,"Bubble2 y="+bubble2y);
        }while(canPartY && (Math.abs(bubble2y-bubble1y))<1.2*radius);
        Log.i(TAG,"Bubble radius= "+radius+" Bubble1 x=" +bubble1x +" y=" + bubble1y);
        Log.i(TAG,"Bubble radius= "+radius+" Bubble2 x=" +bubble2x +" y=" + bubble2y);
        //drawing second bubble
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(bubble2x,bubble2y, radius, paint );
        paint.setColor(Color.WHITE);
        paint.setTextSize(baseFontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("a",bubble2x,bubble2y+Math.round(66), paint );

        //drawing goal circles
        int goal1x=Math.round(getWidth()/2)-radius-20;
        int goal2x=Math.round(getWidth()/2)+radius+20;
        int goaly=getHeight()-radius - 60;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        // Switching to STROKE only after the bubbles are drawn makes the goals rings 10 pixels
        // wide.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        canvas.drawCircle(goal1x,goaly, radius, paint );
        canvas.drawCircle(goal2x,goaly, radius, paint );

    }

    public boolean onTouchEvent(MotionEvent ev){
        return super.onTouchEvent(ev);
    }
}
