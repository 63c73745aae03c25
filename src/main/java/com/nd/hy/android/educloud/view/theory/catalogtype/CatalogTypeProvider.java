/*
 * Holds the catalog the theory screens currently show, as a process-wide enum singleton. init must
 * run first: it installs a default catalog with id 0, and until then getCurrCatalogId throws on
 * the null catalog. Either update overload then replaces it; the ProjectModuleV2 overload copies
 * id, title, sub-news types and recommend flag into a new CatalogType.
 */
package com.nd.hy.android.educloud.view.theory.catalogtype;

import android.content.Context;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.CatalogType;
import com.nd.hy.android.educloud.model.ProjectModuleV2;

public enum CatalogTypeProvider {
    INSTANCE;

    private CatalogType currCatalogType;

    private Context ctx;

    /**
     * Keeps the application context so the singleton holds no Activity; calling init again resets
     * the current catalog to the default.
     */
    public void init(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        CatalogType defaultCatalog = new CatalogType();
        defaultCatalog.setClassifyId(0);
        defaultCatalog.setTitle(ctx.getString(R.string.news_title));
        defaultCatalog.setProjectId(Config.getProjectId());
        currCatalogType = defaultCatalog;
    }

    public int getCurrCatalogId() {
        return currCatalogType.getClassifyId();
    }

    public void update(CatalogType catalog) {
        this.currCatalogType = catalog;
    }

    public void update(ProjectModuleV2 catalogV2) {
        CatalogType catalog = new CatalogType();
        catalog.setClassifyId(catalogV2.getModuleId());
        catalog.setTitle(catalogV2.getTitle());
        catalog.setUnFormatTypes(catalogV2.getSubNews());
        catalog.setProjectId(Config.getProjectId());
        catalog.setHasRecommend(catalogV2.isHasRecommend());
        currCatalogType =  catalog;
    }

    public CatalogType getCurrCatalogType() {
        return currCatalogType;
    }
}
