/*
 * Opens a loaded document with the first render plugin that accepts it and remembers the last page
 * viewed per document. When loading completes, listeners can stop the open through
 * onBeforeDocOpen. Otherwise each RenderPlugin is tried in plugin-list order, and the one that
 * opens the document becomes active and visible and its renderer goes to the ReaderPlayer. Page
 * changes are saved under a key built from the document id, and that page is restored after the
 * document opens.
 */
package com.nd.hy.android.reader.plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;

import java.util.ArrayList;
import java.util.List;

public class DocOpenPlugin extends ReaderPlugin {

	private SharedPreferences mSharedPreferences;

	protected Document mDocument;

	public DocOpenPlugin(PluginContext context, PluginEntry pluginEntry) {
		super(context, pluginEntry);
		// All documents share one private preference file named after this class, and their
		// entries differ only by key.
		mSharedPreferences = getContext().getSharedPreferences(DocOpenPlugin.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	@Override
	public void onDocLoadingComplete(Document document) {
		super.onDocLoadingComplete(document);
		// The document is stored before open() because open() reads mDocument.
		mDocument = document;
		open();
	}

	@Override
	public void onAfterPageChanged(int pageNumber) {
		super.onAfterPageChanged(pageNumber);
		savePageNumber(pageNumber);
	}

	@Override
	public void onAfterDocOpen(Document document) {
		gotoPageNumber(recordPageNumber());
	}

	private void open() {
		if (mDocument != null) {
			// This is the saved page, or 0 when none has been saved.
			int pageNumber = recordPageNumber();
			boolean hasBeforeDocOpen = NotificationService.get(getAppId()).onBeforeDocOpen(mDocument, pageNumber);
			// A true result from the notification means the open was taken over or blocked, so no
			// renderer is set.
			if (hasBeforeDocOpen) {
				return;
			}

			IRender render = open(mDocument);
			if (render != null) {
				getReaderPlayer().setRender(render);
			}
		}
	}

	public IRender open(Document document) {
		// The first plugin that opens the document without RenderFoundException wins. Plugins that
		// throw before it are deactivated and hidden, and plugins after it are not touched. The
		// result is null when the list is empty or every plugin throws.
		List<RenderPlugin> plugins = get();
		IRender render = null;
		for (RenderPlugin plugin : plugins) {
			try {
				render = plugin.open(document);
				plugin.setIsActive(true);
				plugin.show();
				break;
			} catch (RenderFoundException e) {
				// check next render
				plugin.setIsActive(false);
				plugin.hide();
				continue;
			}
		}
		return render;
	}

	private List<RenderPlugin> get() {
		List<RenderPlugin> renderPlugins = new ArrayList<RenderPlugin>();
		List<Plugin> plugins = getPluginContext().getPluginManager().getPluginList();
		for (Plugin plugin : plugins) {
			if (plugin instanceof RenderPlugin) {
				renderPlugins.add((RenderPlugin) plugin);
			}
		}
		return renderPlugins;
	}

	private int recordPageNumber() {
		// The key is the full name of the Page class followed by the document id, so for id 7 it
		// ends in "Page7". The document is read from the player, not from mDocument.
		return mSharedPreferences.getInt(Page.class.getName() + getDocument().getId(), 0);
	}

	private void savePageNumber(final int pageNumber) {
		// commit writes the value to disk synchronously on the calling thread.
		mSharedPreferences.edit().putInt(Page.class.getName() + getDocument().getId(), pageNumber).commit();
	}

}
