/*
 * Walks the user through a server-supplied list of multiple-choice questions, one at a time with
 * three answers each, and submits the chosen answers as reply settings. initData asks an
 * IdentityManager tagged with this activity's hashCode for the questions, and the QuestionsData
 * and ReplySetData events that come back on the main thread are ignored unless their hashCode
 * matches. Each answer tap moves questionIndex forward and records a question_answer pair, and
 * after the last question a tip panel appears. Submit sends the joined pairs, and the screen
 * closes with RESULT_OK once the server confirms.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.identy.IdentityManager;
import com.bratetix.commonapp.pojo.iden.AnswerItem;
import com.bratetix.commonapp.pojo.iden.QuestionItem;

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoReplySetActivity extends BaseRouterActivity {

    private View tipLayout;
    private ImageView backButton;
    /**
     * Equals the shown question's index until chooseAnswer bumps it, which happens before the
     * answer is recorded, so it then points at the next question.
     */
    private int questionIndex;
    private QuestionItem currentQuestion;
    private TextView questionText;
    private TextView answer1Text;
    private TextView answer2Text;
    private TextView answer3Text;
    private TextView submitText;
    private ArrayList<QuestionItem> questions;
    private StepView stepView;
    private IdentityManager questionnaireLoader;
    private AnswerItem selectedAnswer;
    /**
     * One question_id_answer_id string per answered question, in the order the answers were
     * chosen.
     */
    private ArrayList<String> selectedAnswers;
    private AnswerParams answerParams;


    private void loadQuestions() {
        // Starts over at the first question; the list arrives later through onQuestions.
        questionIndex = 0;
        if (questionnaireLoader == null) {
            questionnaireLoader = new IdentityManager(getApplication());
            questionnaireLoader.setHashCode(hashCode());

        }
        questionnaireLoader.loadQuestions(this);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) this.findViewById(R.id.iv_back);
        questionText = (TextView) this.findViewById(R.id.tv_querstion);
        answer1Text = (TextView) this.findViewById(R.id.tv_answer_1);
        answer2Text = (TextView) this.findViewById(R.id.tv_answer_2);
        answer3Text = (TextView) this.findViewById(R.id.tv_answer_3);
        stepView = (StepView) this.findViewById(R.id.setpView);
        tipLayout = this.findViewById(R.id.tipParentCL);
        submitText = (TextView) this.findViewById(R.id.tv_submit);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_auto_reply_set);

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        answer1Text.setOnClickListener(this);
        answer2Text.setOnClickListener(this);
        answer3Text.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_answer_1:
                chooseAnswer(0);
                break;
            case R.id.tv_answer_2:
                chooseAnswer(1);
                break;
            case R.id.tv_answer_3:
                chooseAnswer(2);
                break;
            case R.id.tv_submit:
                submitAnswers();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber is ready if the base setup posts
        // anything.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestions(QuestionsData data) {
        if (data.hashCode != hashCode()) {
            return;
        }
        // Replaces the whole list and shows the question at the current index.
        questions = data.data;
        showCurrentQuestion();
    }

    private void showCurrentQuestion() {
        // Each question must carry at least three answers, since get(0) to get(2) throw otherwise;
        // the step view shows a 1-based position, so index 0 of 5 questions shows step 1 of 5.
        currentQuestion = questions.get(questionIndex);
        questionText.setText(currentQuestion.question_content);
        answer1Text.setText(currentQuestion.answer.get(0).answer_content);
        answer2Text.setText(currentQuestion.answer.get(1).answer_content);
        answer3Text.setText(currentQuestion.answer.get(2).answer_content);
        stepView.setMax(questions.size());
        stepView.setProgress(questionIndex + 1);
    }

    private void chooseAnswer(int index) {
        // Taps that arrive before the list are ignored.
        if (questions == null) {
            return;
        }
        questionIndex++;
        // After the last question is answered, further taps stop here, though the index keeps
        // growing.
        if (questionIndex > questions.size()) {
            return;
        }
        // currentQuestion is still the question that was on screen, so the answer belongs to it
        // even though the index has moved on.
        selectedAnswer = currentQuestion.answer.get(index);
        if (selectedAnswers == null) {
            selectedAnswers = new ArrayList<>();
        }
        selectedAnswers.add(currentQuestion.question_id + "_" + selectedAnswer.answer_id);
        // With 3 questions, the third tap makes the index 3, equal to the size, so the tip panel
        // shows instead of a next question; only this final choice is marked selected.
        if (questionIndex == questions.size()) {
            showTipLayout();
            switch (index) {
                case 0:
                    answer1Text.setSelected(true);
                    break;
                case 1:
                    answer2Text.setSelected(true);
                    break;
                case 2:
                    answer3Text.setSelected(true);
                    break;
            }
        } else {
            showCurrentQuestion();
        }
    }

    private void showTipLayout() {
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void submitAnswers() {
        if (answerParams == null) {
            answerParams = new AnswerParams();
        }
        // The pairs are joined by StringUtil into one value for the request.
        answerParams.st_answer = StringUtil.stringList(selectedAnswers);
        questionnaireLoader.submitReplySettings(this, answerParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetResult(ReplySetData data) {
        // Only the reply meant for this instance closes the screen.
        if (data.hashCode != hashCode()) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
