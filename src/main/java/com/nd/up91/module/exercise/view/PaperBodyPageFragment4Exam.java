/*
 * Shows one question of a mock exam as a page that can be swiped. It loads and displays the
 * question like the practice page, but answering has exam-specific side effects. On the last
 * question, once any answer is recorded, the shared exam footer's submit button is enabled. A
 * single-choice or true/false answer schedules a jump to the next page after 600 ms through a
 * Handler. curpos mirrors position, and it is what both the submit check and the auto-advance use.
 * Arguments must be read by reloadArgs before onActivityCreated requests the question, because the
 * scene is dereferenced at once.
 */
package com.nd.up91.module.exercise.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.core.util.device.DensityUtil;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.GlobalVariable;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.biz.ndexam.views.NdExamFootView;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.QuestionType;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 模考中View Pager fragment
 */
public class PaperBodyPageFragment4Exam extends ExerciseBaseFragment {

    private ExerciseScene exerciseScene;
    private ListView    bodyListview;
    private TextView    tvComplexBody;
    private BaseAdapter bodyListAdapter;
    private View        loadingView;
    private IViewPagerCallback iViewPagerCallback;

    /**
     * Filled from the arguments by reloadArgs. paperCount is compared with curpos to detect the
     * last question, and position selects the question id.
     */
    private int         paperCount;
    private int         position;
    private View        rootView;

    public void setiViewPagerCallback(IViewPagerCallback iViewPagerCallback) {
        this.iViewPagerCallback = iViewPagerCallback;
    }

    public static PaperBodyPageFragment4Exam newInstance(ExerciseScene exerciseScene,
            int paperCount, int position) {
        PaperBodyPageFragment4Exam fragment = new PaperBodyPageFragment4Exam();
        Bundle args = new Bundle();
        args.putSerializable("exercise_scene", exerciseScene);
        args.putInt("exerciseCount", paperCount);
        args.putInt("exercisePosition", position);
        fragment.setArguments(args);
        // curpos is assigned here and again in reloadArgs, which reads position from the
        // arguments.
        fragment.curpos = position;
        return fragment;
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Loading view visible and list hidden until applyQuestion has an adapter ready. The body
        // header is non-selectable, so taps on it do nothing in the list.
        rootView = inflater.inflate(R.layout.fg_paperbody_page, null);
        loadingView = rootView.findViewById(R.id.vg_paper_body_loading);
        bodyListview = (ListView) rootView.findViewById(R.id.lv_paper_body);
        View headerView = inflater.inflate(
                R.layout.include_paper_body_header, bodyListview, false);
        tvComplexBody = (TextView) headerView.findViewById(R.id.tv_quiz_complex_body);
        bodyListview.addHeaderView(headerView, null, false);
        // This needs both rootView and exerciseScene. reloadArgs calls it too, so the colour is
        // applied by whichever call sees both.
        setRootViewBackgroundColor();
        loadingView.setVisibility(View.VISIBLE);
        bodyListview.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        reloadArgs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on exerciseScene and position having been read from the arguments.
        requestQuestionData();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    }

    public void notifyData() {
        // Valid only once applyQuestion has assigned bodyListAdapter.
        bodyListAdapter.notifyDataSetChanged();
    }

    private void requestQuestionData() {
        // A question the scene already has cached is shown immediately; otherwise it is fetched
        // over the web by its single id.
        final int qid = exerciseScene.getQuestionIdByPosition(position);
        Question question = exerciseScene.catchQuestionById(qid);
        if (question == null) {
            List<Integer> questionIdList = new ArrayList<Integer>();
            questionIdList.add(qid);
            exerciseScene.catchQuestionFromWeb(questionIdList,
                    new RequestCallback<List<Question>>() {

                        @Override
                        public void onSuccess(List<Question> questionList) {
                            if (questionList == null) {
                                showMessage("题目获取失败。");
                                return;
                            }
                            // Only the question with the requested id is shown. If the result
                            // lacks it, the loading view remains.
                            for (Question q : questionList) {
                                if (q.getQid() == qid) {
                                    //只要这道选择题，展示它
                                    applyQuestion(q);
                                    return;
                                }
                            }

                        }

                        @Override
                        public void onFail(ErrorType errorType) {
                            showMessage(errorType.getMessage());
                        }
                    });
        } else {
            applyQuestion(question);
        }
    }

    int curpos = 0;
    /**
     * Driven by the delayed message from the option listener. When it fires, it moves the pager
     * one page past curpos; answering question 7 leads to page 8 after the delay.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(iViewPagerCallback!=null){
                iViewPagerCallback.scollTo(curpos+1);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedQuestionOptionListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The option's SubAnswer travels as the button tag, and the button id selects the
            // option inside it.
            final SubAnswer answer = (SubAnswer)buttonView.getTag();
            answer.checkAnswer(buttonView.getId(), isChecked);
            
            //最后一题 并且 已有作答的题目 才让交卷
            if((paperCount - 1 == curpos) && exerciseScene.getUserAnswerDoneCount() > 0){
                NdExamFootView footerView = GlobalVariable.examFooterView;
                // If no exam footer is registered, the listener returns here. The scene notice,
                // the auto-advance and the list redraw are then skipped for this change.
                if(footerView == null){
                    return;
                }
                footerView.setSubmitEnable(true);
            }
            if (QuestionType.isSingleChoice(answer.getType())) {
                exerciseScene.replyChangeNotify();//通知大界面当前答题改变了
            }
            //单选题 以及 判断题 修改答案自动跳转到下一题
            int qid = exerciseScene.getQuestionIdByPosition(curpos);
            if(QuestionType.isSingleOrJudge(exerciseScene.getCurrentPaper().getQuestionByIdFromDb(qid).getType()) && iViewPagerCallback != null){
                mHandler.sendEmptyMessageDelayed(0, 600);//延时 跳转
            }
            // This runs for every change that gets past the footer check, so check states on
            // screen match the SubAnswer.
            bodyListAdapter.notifyDataSetChanged();
        }
    };

    private void applyQuestion(Question question) {
        // The web callback can arrive after the fragment has been detached. Returning here avoids
        // using a null activity for the adapter and the screen size.
        if (getActivity() == null || question == null) {
            return;
        }

        //如果大页面中已经实现该适配，直接调用该适配
        bodyListAdapter = exerciseScene.getPaperListviewAdapter(getActivity(),
                exerciseScene,question, paperCount, position, mOnCheckedQuestionOptionListener);
        // The scene's adapter takes priority; the exam adapter is the fallback when the scene
        // returns null.
        if(bodyListAdapter == null){
            bodyListAdapter = new PaperBodyListAdapter4Exam(getActivity(), exerciseScene, question,
                    paperCount, position, mOnCheckedQuestionOptionListener);
            
        }
        bodyListview.setAdapter(bodyListAdapter);
        String html = question.getBody();
        //屏幕宽度减去左右两侧各15dp的边距
        int cellWidth = AndroidUtil.getScreenDimention(getActivity())[0] - DensityUtil.from(getActivity()).dip2px(15 * 2);
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvComplexBody, cellWidth, html, getActivity());
        //题干为零的题目不显示题干
        tvComplexBody.setVisibility(question.getBody() == null || question.getBody().length() <= 0 ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        bodyListview.setVisibility(View.VISIBLE);
    }

    private void reloadArgs() {
        Bundle args = getArguments();
        if (args != null) {
            paperCount = args.getInt("exerciseCount");
            position = args.getInt("exercisePosition");
            curpos = position;
            exerciseScene = (ExerciseScene) args.getSerializable("exercise_scene");
            setRootViewBackgroundColor();
        }
    }

    private void setRootViewBackgroundColor() {
        if (exerciseScene == null) {
            return;
        }

        int backgroundResId = exerciseScene.getPaperBackground();
        // A background id of 0 leaves the layout's own background in place.
        if (rootView == null || backgroundResId == 0) {
            return;
        }
        rootView.setBackgroundColor(getResources().getColor(backgroundResId));
    }
}
