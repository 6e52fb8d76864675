/*
 * Image view that turns around its pivot using two animators, one to rotate and one to turn back.
 * They come from the anim_change and anim_restore attributes when both are given. Otherwise they
 * default to a 200 ms turn from 0 to 180 degrees and back. rotation() and restore() only start
 * them.
 */
package com.cydetec.alliance.common.view.image;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetec.alliance.common.R;

/**
 * rotation()执行旋转动画(默认:0 to 180)，restore()执行反向动画(180 to 0)回到原有位置
 */
@SuppressLint("AppCompatCustomView")
public class RotationImageView extends ImageView {
    /**
     * Every constructor creates both animators through init, before rotation() or restore() can be
     * called.
     */
    Animator rotationAnim;
    Animator restoreAnim;

    public RotationImageView(Context context) {
        super(context);
        init(context,null);
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        if(attrs==null){
            // The default animators give both ends, so each start begins from its fixed angle
            // rather than from the view's current rotation.
            rotationAnim = ObjectAnimator.ofFloat(this,"rotation",0,180);
            restoreAnim = ObjectAnimator.ofFloat(this,"rotation", 180, 0);
            rotationAnim.setDuration(200);
            restoreAnim.setDuration(200);
        }else{
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RotationImageView);
            int animChange = typedArray.getResourceId(R.styleable.RotationImageView_anim_change,0);
            int animRestore = typedArray.getResourceId(R.styleable.RotationImageView_anim_restore,0);
            typedArray.recycle();

            // Both resources are needed; if either one is missing, both animators fall back to the
            // default turn, so a single custom animator is ignored.
            if(animChange == 0 || animRestore == 0){
                rotationAnim = ObjectAnimator.ofFloat(this,"rotation",0,180);
                restoreAnim = ObjectAnimator.ofFloat(this,"rotation",180, 0);
                rotationAnim.setDuration(200);
                restoreAnim.setDuration(200);
            }else{
                rotationAnim = AnimatorInflater.loadAnimator(context,animChange);
                restoreAnim = AnimatorInflater.loadAnimator(context,animRestore);
                // An inflated animator has no target until one is set, so each is bound to this
                // view here.
                rotationAnim.setTarget(this);
                restoreAnim.setTarget(this);
            }
        }
    }

    /**
     * 执行旋转动画
     */
    public void rotation(){
        rotationAnim.start();
    }

    /**
     * 执行还原动画
     */
    public void restore(){
        restoreAnim.start();
    }
}
