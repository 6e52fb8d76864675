/*
 * Registers the platform module's routes. getClassMapping binds route URI strings to the classes
 * that serve them, and getMethodMapping binds action URIs to Method objects looked up by
 * reflection on PlatformRouterFunction. Many targets are reachable under several keys: alternative
 * hosts, older-looking paths and a second URI scheme all resolve to the same class or method, so a
 * lookup succeeds for any alias without the caller rewriting the URI. Both methods only add to the
 * caller's map and keep no state, and Map.put replaces any value already held under a key.
 */
package com.cydetec.router2;

import com.cydetec.link.platform.authenticator.AuthSettingActivity;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.bus.PlatformRouterFunction;
import com.cydetec.link.platform.calculator.LoanCalculatorActivity;
import com.cydetec.link.platform.content.ContentMainActivity;
import com.cydetec.link.platform.contract.ContractDetailActivity;
import com.cydetec.link.platform.contract.ContractListActivity;
import com.cydetec.link.platform.download.FilePreviewActivity;
import com.cydetec.link.platform.exam.OpenCityExamActivity;
import com.cydetec.link.platform.house.HouseShareWebViewActivity;
import com.cydetec.link.platform.main.ContentListActivity;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.link.platform.main.NewMainPageFragment;
import com.cydetec.link.platform.main.NewTreasureBoxActivity;
import com.cydetec.link.platform.message.ErrorCorrectionActivity;
import com.cydetec.link.platform.message.MarkUserTypeActivity;
import com.cydetec.link.platform.message.QuestionAnswerActivity;
import com.cydetec.link.platform.message.SimpleMessageActivity;
import com.cydetec.link.platform.message.UserMarkDetailActivity;
import com.cydetec.link.platform.message.fragment.ChatBtnFragment;
import com.telreza.fxb.ui.MessageListFragment;
import com.cydetec.link.platform.plugin.LoadCloudPluginDialogActivity;
import com.cydetec.link.platform.puzzle.PuzzleEntryActivity;
import com.cydetec.link.platform.puzzle.PuzzleGalleryActivity;
import com.cydetec.link.platform.puzzle.PuzzlePlayingActivity;
import com.cydetec.link.platform.puzzle.PuzzleShareActivity;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;
import com.cydetec.link.platform.qrcode.CaptureActivity;
import com.cydetec.link.platform.rushi.RuShiMainActivity;
import com.cydetec.link.platform.rushi.RushiOrderWebView;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.link.platform.self.AutoReplyActivity;
import com.cydetec.link.platform.self.MiniCodeEditActivity;
import com.cydetec.link.platform.self.SelectRoleActivity;
import com.cydetec.link.platform.self.SettingsActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;
import com.cydetec.link.platform.web.CommonWebViewActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_platformRouteTable implements RouteTable
{
	/**
	 * Aliases are separate keys holding the same Class object. For example, five keys resolve to
	 * CommonWebViewActivity and five to MainActivity, so retargeting a route means changing every
	 * alias line, not only the first. Keys are whole strings, and nothing in this method strips
	 * query parts or normalises case, so a lookup must use exactly one of these spellings.
	 */
	@Override
	public void getClassMapping(Map<String, Class<?>> classTable)
	{
		classTable.put("lianjiaatom://platform/userMark", UserMarkDetailActivity.class);
		classTable.put("lianjiaatom://platform/questionAnswer", QuestionAnswerActivity.class);
		classTable.put("lianjiaatom://faqs/list", QuestionAnswerActivity.class);
		classTable.put("lianjiaatom://platform/qrCode", CaptureActivity.class);
		// This is the only key in this table under the second scheme. A URI with this path under
		// the first scheme finds no class here.
		classTable.put("linkalliance://platform/marketingContent", ContentListActivity.class);
		classTable.put("lianjiaatom://platform/autoReply", AutoReplyActivity.class);
		// Keys with a "fragment" path segment share the map with every other entry. Because the
		// value type is just Class<?>, the map records no kind for a target, and the caller must
		// deal with each class by what it actually is.
		classTable.put("lianjiaatom://platform/fragment/chat/btn", ChatBtnFragment.class);
		classTable.put("lianjiaatom://platform/commonWeb", CommonWebViewActivity.class);
		classTable.put("lianjiaatom://platform/commonWebview", CommonWebViewActivity.class);
		classTable.put("lianjiaatom://web/compaign", CommonWebViewActivity.class);
		classTable.put("lianjiaatom://web_path_compaign/compaign", CommonWebViewActivity.class);
		classTable.put("lianjiaatom://weex", CommonWebViewActivity.class);
		classTable.put("lianjiaatom://platform/calculator", LoanCalculatorActivity.class);
		classTable.put("lianjiaatom://calculator", LoanCalculatorActivity.class);
		classTable.put("lianjiaatom://platform/errorCorrection", ErrorCorrectionActivity.class);
		classTable.put("lianjiaatom://platform/puzzleTemplate", PuzzleTemplateActivity.class);
		classTable.put("lianjiaatom://platform/puzzleShare", PuzzleShareActivity.class);
		classTable.put("lianjiaatom://platform/remark", MarkUserTypeActivity.class);
		classTable.put("lianjiaatom://platform/agentcontent", ContentMainActivity.class);
		classTable.put("lianjiaatom://agentcontent", ContentMainActivity.class);
		classTable.put("lianjiaatom://platform/authenticatorSetting", AuthSettingActivity.class);
		// MessageListFragment is imported from a package outside com.cydetec.link.platform, so
		// this table depends on that package at compile time.
		classTable.put("lianjiaatom://platform/fragment/message/list", MessageListFragment.class);
		classTable.put("lianjiaatom://platform/contract/contractDetail", ContractDetailActivity.class);
		classTable.put("lianjiaatom://contract/contractDetail", ContractDetailActivity.class);
		classTable.put("lianjiaatom://platform/puzzle", PuzzleEntryActivity.class);
		classTable.put("lianjiaatom://picstitching", PuzzleEntryActivity.class);
		classTable.put("lianjiaatom://platform/filePreview", FilePreviewActivity.class);
		classTable.put("lianjiaatom://platform/previewfile", FilePreviewActivity.class);
		classTable.put("lianjiaatom://platform/openCityExam", OpenCityExamActivity.class);
		classTable.put("lianjiaatom://platform/minicodeedit", MiniCodeEditActivity.class);
		classTable.put("lianjiaatom://platform/userProfileDetail/native", UserProfileActivity.class);
		classTable.put("lianjiaatom://platform/fragment/self", SelfHomePageFragment.class);
		// Five distinct keys resolve to the single MainActivity class. The stored Class value
		// can't tell them apart, so any per-key behaviour relies on the caller keeping the
		// original URI.
		classTable.put("lianjiaatom://main/main", MainActivity.class);
		classTable.put("lianjiaatom://main/customer", MainActivity.class);
		classTable.put("lianjiaatom://home/index", MainActivity.class);
		classTable.put("lianjiaatom://ershou/customerlist", MainActivity.class);
		classTable.put("lianjiaatom://main/my", MainActivity.class);
		classTable.put("lianjiaatom://platform/contract/list", ContractListActivity.class);
		classTable.put("lianjiaatom://box/contract_management", ContractListActivity.class);
		classTable.put("lianjiaatom://platform/loadCloudPlugin", LoadCloudPluginDialogActivity.class);
		classTable.put("lianjiaatom://platform/allChannels", NewTreasureBoxActivity.class);
		classTable.put("lianjiaatom://platform/houseShareWeb", HouseShareWebViewActivity.class);
		classTable.put("lianjiaatom://platform/setting", SettingsActivity.class);
		classTable.put("lianjiaatom://setting/detail", SettingsActivity.class);
		classTable.put("lianjiaatom://platform/fragment/home", NewMainPageFragment.class);
		classTable.put("lianjiaatom://platform/puzzlePlaying", PuzzlePlayingActivity.class);
		classTable.put("lianjiaatom://platform/aboutLink", AboutAllianceActivity.class);
		classTable.put("lianjiaatom://about/link", AboutAllianceActivity.class);
		classTable.put("lianjiaatom://platform/rushiOrderWebview", RushiOrderWebView.class);
		classTable.put("lianjiaatom://selectRole", SelectRoleActivity.class);
		classTable.put("lianjiaatom://platform/simpleMessage", SimpleMessageActivity.class);
		classTable.put("lianjiaatom://platform/authenticator", AuthenticatorActivity.class);
		classTable.put("lianjiaatom://platform/rushiMain", RuShiMainActivity.class);
		classTable.put("lianjiaatom://rushi/orderlist", RuShiMainActivity.class);
		classTable.put("lianjiaatom://platform/puzzleGallery", PuzzleGalleryActivity.class);
	}

	/**
	 * Scans only the methods declared on PlatformRouterFunction itself. Unlike the login table,
	 * the keys share no common prefix and rarely echo the method name: gotoCallPhone, for
	 * instance, is keyed by a path ending in "/tel/tel". A rename on either side must therefore be
	 * mirrored here by hand, or the key silently disappears from the map.
	 */
	@Override
	public void getMethodMapping(Map<String, Method> methodTable)
	{
		Method[] methods = PlatformRouterFunction.class.getDeclaredMethods();
		// Each method is tested against every name because the checks are independent ifs, and a
		// method matching none is skipped. An overloaded name would be put several times under the
		// same key. Since getDeclaredMethods has no defined order, which overload survives would
		// not be fixed.
		for (Method m : methods)
		{
			if (m.getName().equals("getCommonWebViewIntent"))
				methodTable.put("lianjiaatom://platform/method/getCommonWebViewIntent", m);
			if (m.getName().equals("getStartContractCameraActivityIntent"))
				methodTable.put("lianjiaatom://platform/method/getStartContractCameraActivityIntent", m);
			if (m.getName().equals("getRushiMainActivityIntent"))
				methodTable.put("lianjiaatom://platform/method/getRushiMainActivityIntent", m);
			// One Method is registered under two keys. The Method object carries no record of
			// which key found it, so any difference between the two routes must be worked out
			// inside doActionSavePicture from the arguments it receives.
			if (m.getName().equals("doActionSavePicture"))
			{
				methodTable.put("lianjiaatom://component/saveimage", m);
				methodTable.put("lianjiaatom://component/saveimage_url", m);
			}
			if (m.getName().equals("toast"))
				methodTable.put("lianjiaatom://toast", m);
			if (m.getName().equals("copyString"))
				methodTable.put("lianjiaatom://universalTool/copyString", m);
			if (m.getName().equals("gotoSendMessage"))
				methodTable.put("lianjiaatom://tel/message", m);
			if (m.getName().equals("gotoCallPhone"))
				methodTable.put("lianjiaatom://tel/tel", m);
			if (m.getName().equals("closeTheCurrentPage"))
				methodTable.put("lianjiaatom://web_path_compaign/web_path_close", m);
			if (m.getName().equals("shareToPlatform"))
				methodTable.put("lianjiaatom://web_path_compaign/share", m);
			if (m.getName().equals("shareToAgent"))
				methodTable.put("lianjiaatom://web_path_compaign/sharetoim", m);
			if (m.getName().equals("disposeBrowseMagic"))
				methodTable.put("lianjiaatom://component/imgbrowser/magic", m);
			if (m.getName().equals("doActionGoToCommunity"))
				methodTable.put("lianjiaatom://community", m);
			if (m.getName().equals("startAuthenticator"))
				methodTable.put("lianjiaatom://ershou/platform/authenticator", m);
			if (m.getName().equals("startRushiMainActivity"))
				methodTable.put("lianjiaatom://rushi/index", m);
			if (m.getName().equals("doRequest"))
				methodTable.put("lianjiaatom://request", m);
			if (m.getName().equals("doActionGoToPuzzleTemplateActivityWithBase64"))
				methodTable.put("lianjiaatom://picstitchingmain", m);
			if (m.getName().equals("doActionSavePictureFromBase64"))
				methodTable.put("lianjiaatom://sharepicture", m);
			if (m.getName().equals("startHouseVideoSdk"))
				methodTable.put("lianjiaatom://muse_project_init", m);
			// Three keys share one Method, so the invoked method gets no hint of which alias
			// matched. The class table has a separate key ending in "/userProfileDetail/native"
			// for UserProfileActivity. That key differs from the ones here and lives in a
			// different map, so neither shadows the other.
			if (m.getName().equals("startUserProfile"))
			{
				methodTable.put("lianjiaatom://platform/user", m);
				methodTable.put("lianjiaatom://platform/userProfileDetail", m);
				methodTable.put("lianjiaatom://personal/infopage", m);
			}
			if (m.getName().equals("postScreenShotButtonClicked"))
				methodTable.put("lianjiaatom://postScreenShotButtonClicked", m);
			if (m.getName().equals("postScreenShotDialogShowed"))
				methodTable.put("lianjiaatom://postScreenShotDialogShowed", m);
		}
	}
}
