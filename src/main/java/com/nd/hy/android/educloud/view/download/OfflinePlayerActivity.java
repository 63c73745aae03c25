/*
 * Opens a downloaded document offline in a full-screen ReaderPlayer. The restored type selects the
 * source. Type 0 shows the bundle's "Uri" as a PDF at once. Type 1 hands that Uri to
 * DecompressThreadManager and builds an image document from the unpacked files once onComplete
 * reports the directory. Any close or full-screen change from the player stops it and finishes the
 * activity.
 */
package com.nd.hy.android.educloud.view.download;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.nd.hy.android.educloud.view.resource.reader.html5.DecompressListener;
import com.nd.hy.android.educloud.view.resource.reader.html5.DecompressThreadManager;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.app.ActivityDelegate;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfflinePlayerActivity extends BaseActivity implements DecompressListener {

    private ReaderPlayer readerPlayer;
    @BindView(R.id.offline_course_player)
    FrameLayout mFlOffline;

    /**
     * Holds the player arguments: "Uri" and "resourceTitle" are read from it, and the whole bundle
     * goes to setArguments.
     */
    @Restore("offline_data")
    private Bundle data;
    /**
     * 0 for a PDF and 1 for an image archive; any other value creates no player.
     */
    @Restore("document_type")
    private int type;

    private ReaderConfiguration mConfiguration;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 初始化配置文件
        initConfiguration();
        // 初始化播放器
        if (type == 0) {
            // A PDF needs no file list, since fileUri is read only in the image branch.
            setPlayer(null);
        } else if (1 == type) {
            String uri = data.getString("Uri");
            DecompressThreadManager.getInstance().addTask(uri, this);
        }
    }

    private void initConfiguration() {
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath("reader_configuration.xml").build();
    }

    /**
     * 设置播放器
     */
    private void setPlayer(final List<String> fileUri) {
        // Needs mConfiguration already built, which afterCreate does before any call here.
        readerPlayer = new ReaderPlayer.Builder()
                .setContainerId(R.id.offline_course_player)
                .setAppDelegate(new ActivityDelegate(this) {
                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        closePlayer();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return true;
                    }

                    // Any full-screen change, with either value, closes the player and the
                    // activity; isFullScreen always reports true.
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        closePlayer();
                    }
                })
                .setConfiguration(mConfiguration)
                .enableFitWidth(true)
                .build();

        readerPlayer.setOnApplicationListener(new PluginApplication.OnApplicationListener<ReaderPlayer>() {
            @Override
            public void onApplicationStart(ReaderPlayer player) {
                // The document is assembled only when the player asks to load it, from data and
                // type as they stand at that moment.
                player.open(new ContentProvider() {
                    @Override
                    public void load(final OnDocLoadingListener l) {
                        Document document = new Document((data.getString("resourceTitle")));
                        if (type == 0) {
                            document.setDocType(Document.Type.PDF);
                            document.setDocUri(data.getString("Uri"));
                        } else if (1 == type) {
                            document.setDocType(Document.Type.IMAGE);
                            for (int i = 0; i < fileUri.size(); i++) {
                                Page page = new Page();
                                // Pages are numbered from 1 in sorted file order, so three files give
                                // pages 1, 2 and 3.
                                page.setNumber(i + 1);
                                page.setPageUrl(fileUri.get(i));
                                document.addPage(page);
                            }
                        }
                        // An image document built from an empty list reaches the player with no
                        // pages.
                        l.onDocLoadingComplete(document);
                    }
                });
            }

            @Override
            public void onApplicationStop(ReaderPlayer player) {

            }
        });

        readerPlayer.setArguments(data);
        readerPlayer.start();
    }

    /**
     * Receives the unpacked directory. Files are sorted by path and added in that order, skipping
     * subdirectories and any entry named ok. A missing or empty directory gives an empty list,
     * with a toast in the empty case, and the player is still opened.
     */
    @Override
    public void onComplete(String path) {
        List<String> fileUri = new ArrayList<String>();
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length == 0) {
                ToastUtil.toast("文件下载解压出错");
            } else {
                File delFile[] = file.listFiles();
                Arrays.sort(delFile);
                int i = file.listFiles().length;
                for (int j = 0; j < i; j++) {
                    if (delFile[j].isFile() && !"ok".equals(delFile[j].getName())) {
                        fileUri.add(delFile[j].getAbsolutePath());
                    }
                }
            }
        }
        setPlayer(fileUri);
    }

    /**
     * A failed unpack shows a toast and closes the activity without opening a player.
     */
    @Override
    public void onError(Throwable e) {
        ToastUtil.toast("文件下载解压出错");
        finish();
    }

    /**
     * Nulls the player after stopping it, so a repeated call only finishes the activity again.
     */
    private void closePlayer() {
        if (readerPlayer != null) {
            readerPlayer.stop();
            readerPlayer = null;
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_player;
    }
}
