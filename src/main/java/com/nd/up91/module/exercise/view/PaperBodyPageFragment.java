/*
 * Shows one question of a paper as a page that can be swiped. newInstance stores the scene,
 * question count and position as fragment arguments, and reloadArgs reads them back.
 * onBaseCreateView inflates a list with the question body as its header and shows a loading view
 * first. requestQuestionData uses the scene's cached question, or fetches it over the web, and
 * applyQuestion then fills the list and reveals it. The exerciseScene and position must be loaded
 * from the arguments before requestQuestionData runs, because it dereferences the scene straight
 * away.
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
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.model.QuestionType;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.request.RequestCallback;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PaperBodyPageFragment extends ExerciseBaseFragment {

    private ExerciseScene exerciseScene;
    private ListView    bodyListview;
    private TextView    tvComplexBody;
    private BaseAdapter bodyListAdapter;
    private View        loadingView;
    private IViewPagerCallback iViewPagerCallback;

    /**
     * The paper's question count and this page's index in it, both filled by reloadArgs. The index
     * chooses which question id the scene returns.
     */
    private int         paperCount;
    private int         position;
    private View        rootView;

    public void setiViewPagerCallback(IViewPagerCallback iViewPagerCallback) {
        this.iViewPagerCallback = iViewPagerCallback;
    }

    /**
     * The keys used here must match the ones reloadArgs reads. Putting the values in the argument
     * bundle lets them survive when the system recreates the fragment.
     */
    public static PaperBodyPageFragment newInstance(ExerciseScene exerciseScene,
            int paperCount, int position) {
        PaperBodyPageFragment fragment = new PaperBodyPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("exercise_scene", exerciseScene);
        args.putInt("exerciseCount", paperCount);
        args.putInt("exercisePosition", position);
        fragment.setArguments(args);
        fragment.curpos = position;
        return fragment;
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The page starts in a loading state, with the list hidden until applyQuestion swaps it
        // with the loading view. The header is added as non-selectable, so the list ignores taps
        // on the question body.
        rootView = inflater.inflate(R.layout.fg_paperbody_page, null);
        loadingView = rootView.findViewById(R.id.vg_paper_body_loading);
        bodyListview = (ListView) rootView.findViewById(R.id.lv_paper_body);
        View headerView = inflater.inflate(
                R.layout.include_paper_body_header, bodyListview, false);
        tvComplexBody = (TextView) headerView.findViewById(R.id.tv_quiz_complex_body);
        bodyListview.addHeaderView(headerView, null, false);
        // This call needs both rootView and exerciseScene. It is also made from reloadArgs, and
        // whichever call finds both set applies the colour.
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
        // This dereferences exerciseScene, so the arguments must already have been read by
        // reloadArgs.
        requestQuestionData();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    }

    public void notifyData() {
        // bodyListAdapter is null until applyQuestion has run, so this may only be called after a
        // question was shown.
        bodyListAdapter.notifyDataSetChanged();
    }

    private void requestQuestionData() {
        // Cache first. A question the scene already holds is applied at once; otherwise a
        // one-element id list is sent to the web fetch.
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
                            // The returned list is scanned for the requested id. If none matches,
                            // nothing is applied and the loading view stays visible.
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
     * On any message, asks the pager callback, if one is set, to move to the page after curpos;
     * from page 4 it scrolls to 5.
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
            // Each option button carries its SubAnswer as its tag, and the button's own id tells
            // checkAnswer which option changed. Only single-choice changes are reported to the
            // scene, but every change redraws the list so the check marks refresh.
            SubAnswer answer = (SubAnswer)buttonView.getTag();
            answer.checkAnswer(buttonView.getId(), isChecked);
            if (QuestionType.isSingleChoice(answer.getType())) {
                exerciseScene.replyChangeNotify();//回答改变的时候通知activity
            }
            
            bodyListAdapter.notifyDataSetChanged();
        }
    };

    private void applyQuestion(Question question) {
        // The web callback can arrive after the fragment has left its activity. This guard keeps
        // it from building an adapter or measuring the screen without a context.
        if (getActivity() == null || question == null) {
            return;
        }

        //如果大页面中已经实现该适配，直接调用该适配
        bodyListAdapter = exerciseScene.getPaperListviewAdapter(getActivity(),
                exerciseScene,question, paperCount, position, mOnCheckedQuestionOptionListener);
        // A null from the scene means it has no adapter of its own for this page, so the default
        // adapter is built with the same arguments.
        if(bodyListAdapter == null){
            bodyListAdapter = new PaperBodyListAdapter(getActivity(), exerciseScene, question,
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
            exerciseScene = (ExerciseScene) args.getSerializable("exercise_scene");
            setRootViewBackgroundColor();
        }
    }

    private void setRootViewBackgroundColor() {
        if (exerciseScene == null) {
            return;
        }

        int backgroundResId = exerciseScene.getPaperBackground();
        // A resource id of 0 means the scene sets no paper background, so the layout's own
        // background is kept.
        if (rootView == null || backgroundResId == 0) {
            return;
        }
        rootView.setBackgroundColor(getResources().getColor(backgroundResId));
    }
}
