/*
 * Lists the signed-in user's learning plans using the same base list fragment as the note list,
 * but with loading more pages and pull-to-refresh turned off. It supplies the page request, a
 * loader filtered by user and project, and wrappers tagged "plan" or "no_more". The adapter turns
 * those tags into PlanItem or NoMoreItem rows. Taps on a plan are handled in PlanItem.
 */
package com.nd.hy.android.educloud.view.learningcenter.plan;

import android.support.annotation.NonNull;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Plan;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.LearningServiceRx;
import com.nd.hy.android.educloud.view.learningcenter.BaseLoadAndRefreshListFragment;
import com.nd.hy.android.educloud.view.theory.item.NoMoreItem;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;

/**
 * Class： 全部计划Fragment
 */
public class MyPlanListFragment extends BaseLoadAndRefreshListFragment<PlanBase, Plan> {

    /**
     * Obtained once when the class loads and returned by getStaticLoaderId for every instance.
     */
    public static final int MY_PLAN_LIST_LOADER_ID = genLoaderId();

    public static MyPlanListFragment newInstance() {
        return new MyPlanListFragment();
    }

    @Override
    protected int getEmptyDrawableId() {
        return R.drawable.ic_no_plan;
    }

    @Override
    protected Observable<Integer> getRequestObservable(int currentPage, int pageSize) {
        // The page number and page size are supplied by the base class.
        return LearningServiceRx.getMyPlanList(currentPage, pageSize);
    }

    @Override
    protected PlanBase genNoMoreBaseData() {
        // The "no_more" tag must match the case in getItemView and the divider check in PlanItem.
        return new PlanBase<>("no_more", null);
    }

    @Override
    protected PlanBase genBaseData(Plan item) {
        // The "plan" tag selects PlanItem in getItemView.
        return new PlanBase<>("plan", item);
    }

    @Override
    protected CommonRcvAdapter<PlanBase> getAdapter(List<PlanBase> dataList) {
        return new CommonRcvAdapter<PlanBase>(dataList) {

            @Override
            public Object getItemViewType(PlanBase item) {
                return item.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                switch ((String) type) {
                    case "no_more":
                        return new NoMoreItem();
                    case "plan":
                        // PlanItem takes this adapter to read the item count and the last row when
                        // choosing divider visibility.
                        return new PlanItem(this);
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.no_plan;
    }

    @Override
    protected BasicListLoader genLoader() {
        // Restricts the cached plans to the current user and project; the same criteria object
        // then supplies the where clause and its parameters.
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.getProjectId());
        BasicListLoader loader = new BasicListLoader(Plan.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());

        return loader;
    }

    @Override
    protected void sortDataList(List<Plan> data) {

    }

    @Override
    protected int getStaticLoaderId() {
        return MY_PLAN_LIST_LOADER_ID;
    }

    @Override
    public boolean isEnableLoadMore() {
        // Turns off loading further pages for this list in the base class.
        return false;
    }

    @Override
    public boolean isEnableRefresh() {
        // Turns off pull-to-refresh for this list in the base class.
        return false;
    }

}
