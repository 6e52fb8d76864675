/*
 * Displays the answer text of one exhibition question inside a frame that inflates its own layout
 * at construction. Callers push each new question through updateAnswer.
 */
package com.ke.common.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke.common.live.R;
import com.ke.common.live.entity.Exhibition;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

public class QuestionAnswerView extends FrameLayout {

    private TextView tvAnswer;

    public QuestionAnswerView(@NonNull Context context) {
        this(context, null);
    }

    public QuestionAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QuestionAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.common_live_question_answer_layout, this);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
    }

    /**
     * A null question leaves the current answer on screen. Otherwise the answer goes to the
     * sensitive-data monitor before it is set on the text view.
     */
    public void updateAnswer(Exhibition.Question bean){
        if(bean == null){
            return;
        }
        String answer = bean.answer;
        SensitiveDataMonitor.monitor(answer);
        tvAnswer.setText(answer);
    }
}
