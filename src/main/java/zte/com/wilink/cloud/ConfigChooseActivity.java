package zte.com.wilink.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import zte.com.wilink.R;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;

/**
 * Chooses the saved Wi-Fi configs friends may copy (search, select all, confirm). Confirm saves the
 * shared flags and writes config_list.xml, which FriendActivity reads through ConfigXmlHandler.
 */
public class ConfigChooseActivity extends Activity {
	boolean searchActive;
	boolean allSelected;
	List configs;
	ArrayList filteredConfigs = new ArrayList();
	List selectedConfigs = new ArrayList();
	ConfigListAdapter adapter;

	private TextView selectedCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_choose_activity);
		configs = ConfigDao.queryAll(getContentResolver());
		adapter = new ConfigListAdapter(configs, this);
		ListView list = (ListView) findViewById(R.id.config_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ConfigItemClickListener(this));
		EditText search = (EditText) findViewById(R.id.search_edit);
		search.addTextChangedListener(new SearchTextWatcher(this));
		search.setOnClickListener(new SearchFocusClickListener(this));
		findViewById(R.id.select_all).setOnClickListener(new SearchToggleClickListener(this));
		findViewById(R.id.ok_button).setOnClickListener(new ConfirmClickListener(this));
		findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));
		selectedCountText = (TextView) findViewById(R.id.selected_count);
		updateOkIcon();
		updateSelectedCount();
	}

	private List visibleConfigs() {
		return searchActive ? filteredConfigs : configs;
	}

	private int sharedCount() {
		int count = 0;
		for (Object config : visibleConfigs()) {
			if (((ConfigBean) config).shared) {
				count++;
			}
		}
		return count;
	}

	/** Marks every config on screen as allSelected says. */
	void handleSelectAll() {
		for (Object config : visibleConfigs()) {
			((ConfigBean) config).shared = allSelected;
		}
		findViewById(R.id.select_all).setBackgroundResource(allSelected ? R.drawable.ic_mark_all_selected : R.drawable.ic_mark_all);
		adapter.notifyDataSetChanged();
	}

	void updateOkIcon() {
		findViewById(R.id.ok_button).setBackgroundResource(sharedCount() == 0 ? R.drawable.app1_ok_sel : R.drawable.btn_05_pressed);
	}

	void updateSelectedCount() {
		selectedCountText.setText(getText(R.string.app_selected).toString() + sharedCount()
				+ getText(R.string.app_selected_unit));
	}

	/** Writes <configs><config><ssid/><encrypt/><password/><eapIdentity/><eapAnonymousIdentity/></config>…</configs>. */
	void writeConfigFile(List list) {
		try {
			FileOutputStream out = new FileOutputStream(new File(CloudConfig.appDir, "config_list.xml"));
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.startTag(null, "configs");
			for (Object item : list) {
				ConfigBean config = (ConfigBean) item;
				serializer.startTag(null, "config");
				writeTag(serializer, "ssid", config.ssid);
				writeTag(serializer, "encrypt", String.valueOf(config.encrypt));
				writeTag(serializer, "password", config.password);
				writeTag(serializer, "eapIdentity", config.eapIdentity);
				writeTag(serializer, "eapAnonymousIdentity", config.eapAnonymousIdentity);
				serializer.endTag(null, "config");
			}
			serializer.endTag(null, "configs");
			serializer.endDocument();
			out.close();
		} catch (Exception e) {
			Log.e("configChooseActivity", "error occurred while creating xml file" + e);
		}
	}

	private static void writeTag(XmlSerializer serializer, String tag, String text) throws Exception {
		serializer.startTag(null, tag);
		serializer.text(text == null ? "" : text);
		serializer.endTag(null, tag);
	}

	/** Publishes the shared SSIDs, comma-separated, as "shared_config_names". */
	void saveSharedConfigNames() {
		StringBuilder names = new StringBuilder();
		for (Object config : selectedConfigs) {
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(CloudUtil.stripQuotes(((ConfigBean) config).ssid));
		}
		LinkZoneServiceManager manager = LocationListener.getServiceManager();
		if (manager != null) {
			manager.setSharedString("shared_config_names", names.toString());
		}
	}
}
