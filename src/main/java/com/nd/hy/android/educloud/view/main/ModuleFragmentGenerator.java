/*
 * Maps each MenuFragmentTag to a new fragment instance and attaches the caller's bundle as its
 * arguments. MessageActivity calls getTargetFragment with its intent extras and places the result
 * in its container. The mapping is set by each case, not by the name: several tags create classes
 * with other names, and two tags share BaseWebviewFragment. A null result, logged here, tells the
 * caller that no fragment was made.
 */
package com.nd.hy.android.educloud.view.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.base.BaseWebviewFragment;
import com.nd.hy.android.educloud.view.course.CourseListFragment;
import com.nd.hy.android.educloud.view.course.CourseSearchFragment;
import com.nd.hy.android.educloud.view.course.CourseTypeFragment;
import com.nd.hy.android.educloud.view.download.DownloadManagerFragmentMerge;
import com.nd.hy.android.educloud.view.exam.ExamDetailFragment;
import com.nd.hy.android.educloud.view.hometown.BeautifulHometownFragment;
import com.nd.hy.android.educloud.view.hometown.HomeAriticleListFragment;
import com.nd.hy.android.educloud.view.hometown.HomeArticleDetailFragment;
import com.nd.hy.android.educloud.view.hometown.HomeSearchFragment;
import com.nd.hy.android.educloud.view.learningcenter.LearningCenterFragment;
import com.nd.hy.android.educloud.view.login.RegisterInfoFragment;
import com.nd.hy.android.educloud.view.mylearntask.MyLearnTaskFrament;
import com.nd.hy.android.educloud.view.mylearntask.TaskDetailFragment;
import com.nd.hy.android.educloud.view.note.NoteCreateOrEditFragment;
import com.nd.hy.android.educloud.view.note.NoteDetailFragment;
import com.nd.hy.android.educloud.view.party.CommentFragment;
import com.nd.hy.android.educloud.view.party.PartyLargeImageFragment;
import com.nd.hy.android.educloud.view.party.PartySearchFragment;
import com.nd.hy.android.educloud.view.party.PartyWorkDetailFragment;
import com.nd.hy.android.educloud.view.party.PartyWorkFragment;
import com.nd.hy.android.educloud.view.quiz.DiscussFragment;
import com.nd.hy.android.educloud.view.quiz.MyDiscussFragment;
import com.nd.hy.android.educloud.view.quiz.QuizDetailFragment;
import com.nd.hy.android.educloud.view.quiz.QuizFragment;
import com.nd.hy.android.educloud.view.rank.RankFragment;
import com.nd.hy.android.educloud.view.rank.RankRuleFragment;
import com.nd.hy.android.educloud.view.setting.AboutUsFragment;
import com.nd.hy.android.educloud.view.setting.ApplicationShareFragment;
import com.nd.hy.android.educloud.view.setting.ChangePlatformFragment;
import com.nd.hy.android.educloud.view.setting.ChangePwdFragment;
import com.nd.hy.android.educloud.view.setting.EditPersonalInfoFragment;
import com.nd.hy.android.educloud.view.setting.MessageFragment;
import com.nd.hy.android.educloud.view.setting.MineFragment;
import com.nd.hy.android.educloud.view.setting.NoticeDetailFragment;
import com.nd.hy.android.educloud.view.setting.PersonalInfoFragment;
import com.nd.hy.android.educloud.view.setting.PointRuleFragment;
import com.nd.hy.android.educloud.view.setting.PointsFragment;
import com.nd.hy.android.educloud.view.setting.SettingFragment;
import com.nd.hy.android.educloud.view.setting.StudyPortfolioFragment;
import com.nd.hy.android.educloud.view.setting.SystemNoticeFragment;
import com.nd.hy.android.educloud.view.signin.SignInFragment;
import com.nd.hy.android.educloud.view.theory.TheoryFragment;
import com.nd.hy.android.educloud.view.theory.articledetail.ArticleCommentListFragment;
import com.nd.hy.android.educloud.view.theory.articledetail.CommonArticleDetailFragment;
import com.nd.hy.android.educloud.view.theory.search.SearchFragment;

/**
 * Fragment生成器
 *
 */
public class ModuleFragmentGenerator {
	/**
	 * 获取Fragment
	 * 
	 * @param tag
	 *            MenuFragmentTag
	 * @param bundle
	 *            Fragment Arguments
	 * @return Fragment实例
	 */
	public static Fragment getTargetFragment(MenuFragmentTag tag, Bundle bundle) {
		// Stays null only when no case matches the tag or the chosen factory returns null. In
		// either case the method logs and returns null.
		Fragment fragment = null;
		// Switching on a null tag throws NullPointerException before any case runs, so callers
		// must pass a non-null tag.
		switch (tag) {
		case MyLearnTaskFragment:
			fragment = MyLearnTaskFrament.newInstance();
			break;
		case PartyWorkDetailFragment:
			fragment = PartyWorkDetailFragment.newInstance();
			break;
		case NoteDetailFragment:
			fragment = NoteDetailFragment.newInstance();
			break;
		case QuizDetailFragment:
			fragment = QuizDetailFragment.newInstance();
			break;
		case TaskDetailFragment:
			fragment = TaskDetailFragment.newInstance();
			break;
		case FoodFragment:
			// FoodFragment gets HomeAriticleListFragment, AboutFragment gets AboutUsFragment and
			// ArticleCommentFragment gets ArticleCommentListFragment. The tag name alone does not
			// tell which class opens.
			fragment = HomeAriticleListFragment.newInstance();
			break;
		case CourseTypeFragment:
			fragment = CourseTypeFragment.newInstance();
			break;
		case CourseListFragment:
			fragment = CourseListFragment.newInstance();
			break;
		case MineFragment:
			fragment = MineFragment.newInstance();
			break;
		case SettingFragment:
			fragment = SettingFragment.newInstance();
			break;
		case AboutFragment:
			fragment = AboutUsFragment.newInstance();
			break;
		case PwdSafeSettingFragment:
            // This case returns directly and skips the shared tail below. The bundle is set here
            // even when it is null, and the error log is never reached.
            fragment = new BaseWebviewFragment();
            ((BaseWebviewFragment)fragment).setArguments(bundle);
            return fragment;
		case ChangePWDFragment:
			fragment = ChangePwdFragment.newInstance();
			break;
		case MessageFragment:
            fragment = MessageFragment.newInstance();
            break;
		case HomeArticleDetailFragment:
            fragment = HomeArticleDetailFragment.newInstance();
            break;
		case PartyLargeImageFragment:
			fragment = PartyLargeImageFragment.newInstance();
			break;
		case DownloadManagerFragment:
            // Created with the constructor instead of a newInstance factory, so it has no
            // arguments until the tail sets them.
            fragment = new DownloadManagerFragmentMerge();
            break;
		case QuizFragment:
            fragment = QuizFragment.newInstance();
            break;
        case DiscussFragment:
            fragment = DiscussFragment.newInstance();
            break;
        // These two tags are named like activities but still yield fragments, hosted by
        // MessageActivity like the rest.
        case PartyWorkActivity:
            fragment = PartyWorkFragment.newInstance();
            break;
        case BeautifulHometownActivity:
            fragment = BeautifulHometownFragment.newInstance();
            break;
        case RankFragment:
            fragment = RankFragment.newInstance();
            break;
        case PartySearchFragment:
            fragment = PartySearchFragment.newInstance();
            break;
        case HomeSearchFragment:
            fragment = HomeSearchFragment.newInstance();
            break;
        case CourseSearchFragment:
            fragment = CourseSearchFragment.newInstance();
            break;
		case PointsFragment:
            fragment = PointsFragment.newInstance();
            break;
        case PointRuleFragment:
            fragment = PointRuleFragment.newInstance();
            break;
        case RankRuleFragment:
            fragment = RankRuleFragment.newInstance();
            break;
        case NoticeDetailFragment:
            fragment = NoticeDetailFragment.newInstance();
            break;
        case SignInFragment:
        	fragment = SignInFragment.newInstance();
            break;
        case ExamDetailFragment:
        	fragment = ExamDetailFragment.newInstance();
            break;
        case ChangePlatformFragment:
            fragment = ChangePlatformFragment.newInstance();
            break;
        case ApplicationShareFragment:
            fragment = ApplicationShareFragment.newInstance();
            break;
        case PersonalInfoFragment:
            fragment = PersonalInfoFragment.newInstance();
            break;
        case CommentFragment:
            fragment = CommentFragment.newInstance();
            break;
        case RegisterInfoFragment:
        	fragment = RegisterInfoFragment.newInstance();
        	break;
        case EditPersonalInfoFragment:
            fragment = EditPersonalInfoFragment.newInstance();
            break;
        case TheoryFragment:
            fragment = TheoryFragment.newInstance();
            break;
        case SearchFragment:
            fragment = SearchFragment.newInstance();
            break;
        case CommonArticleDetailFragment:
            fragment = CommonArticleDetailFragment.newInstance();
            break;
        case ArticleCommentFragment:
            fragment = ArticleCommentListFragment.newInstance();
            break;
        case SystemNoticeFragment:
            fragment = SystemNoticeFragment.newInstance();
            break;
        case ForgetPwdFragment:
            // ForgetPwdFragment and PwdSafeSettingFragment both produce a BaseWebviewFragment.
            // This one uses the factory and goes through the null-bundle check below.
            fragment = BaseWebviewFragment.newInstance();
            break;
        case MyDiscussFragment:
            fragment = MyDiscussFragment.newInstance();
            break;
        case StudyPortfolioFragment:
            fragment = StudyPortfolioFragment.newInstance();
            break;

        case LearningCenterFragment:
            fragment = LearningCenterFragment.newInstance();
            break;
        case NoteCreateOrEditFragment :
            fragment = NoteCreateOrEditFragment.newInstance();
            break;

        // Every constant of MenuFragmentTag has a case in this switch. A newly added constant
        // needs one here too, or it ends in the null result.
        case CommonWebFragment:
            fragment = CommonWebFragment.newInstance();
            break;
		}

		// Arguments are set after the factory call, so any arguments a newInstance sets itself are
		// replaced whenever the bundle is non-null. With a null bundle, the fragment keeps
		// whatever the factory gave it.
		if (fragment != null) {
			if (bundle != null) {
				// For a screen opened through MessageActivity.start, the bundle holds the caller's
				// extras, the tag under KEY_TAG and any launch-flag booleans. The fragment can
				// read all of them from getArguments.
				fragment.setArguments(bundle);
			}
			return fragment;
		} else {
			// MessageActivity also treats null as an error: it logs the tag and leaves its
			// container empty.
			Ln.e("you should define a target fragment for you module");
			return null;
		}
	}
}
