/*
 * Singleton store for card and message data. Card IDs, CSNs, the PKI number and the 3460 request
 * go to the private SharedPreferences file "config". The 2061 and 3480 request and response XML go
 * through StorageUtil, encoded with CodecUtil on save and decoded on read. Per-card amount,
 * deposit and PKI number are read from the maps in CardQueryData.cardResults. The Handler is kept
 * on the MyApplication object, and the save methods return the shared instance so calls can be
 * chained.
 */
package com.cn.solvetec.melvalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.StorageUtil;
import com.cn.bravania.CardQueryData;
import com.cn.bravania.application.MyApplication;

import java.util.HashMap;

/*
 * 工具类
 */
public class AppUtil {
	/**
	 * Single shared instance. Only getInstance(Context) creates it, and the Context passed first
	 * is the one kept.
	 */
	private static AppUtil app;
	private static Context context;
	private static final String TAG="AppUtil";
	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;
	private Handler handler;
	
	
	/**
	 * The context is kept in a static field; getHandler and setHandler cast its application
	 * context to MyApplication, so the app must run with that Application class.
	 */
	private AppUtil(Context context){
		Logger.error(TAG,"被初始化");
		AppUtil.context=context;
		sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		sp.edit();
	}
	
	/**
	 * Returns null until getInstance(Context) has run once, so callers that reach this first must
	 * handle null.
	 */
	public static AppUtil getInstance(){
		if(app==null){
			Logger.error(TAG,"APPUTIL错误");
			return null;
		}else{
			return app;
		}
	}
	public static AppUtil getInstance(Context context){
		if(AppUtil.app==null){
			app = new AppUtil(context);
			return app;
		}else{
			return app;
		}
	}
	/**
	 * @return the xML_RECEIVER
	 */
	public String get2061XML_RECEIVER(){
		// new String uses the platform default charset, the same one getBytes uses in the matching
		// save method, so the text round-trips.
		return new String(CodecUtil.decode(StorageUtil.getConfig("save2061XML_RECEIVER")));
	}
	/**
	 * @return the xML_SEND
	 */
	public String get2061XML_SEND(){
		return new String(CodecUtil.decode(StorageUtil.getConfig("save2061XML_SEND")));
	}

	public String get3460Xml() {
		// Returns null when no 3460 request has been saved.
		String  xml_3460 =  sp.getString("3460_XML", null);
		Logger.error(TAG,"xml_3460="+xml_3460);
		return xml_3460;
	}
	
	
	
	/**
	 * @return the xML_RECEIVER
	 */
	public String get3480XML_REVEIVER() {
		
		return new String(CodecUtil.decode(StorageUtil.getConfig("save3480XML_REVEIVER")));
	}

	/**
	 * @return the xML_SEND
	 */
	public String get3480XML_SEND(){

		return new String(CodecUtil.decode(StorageUtil.getConfig("save3480XML_SEND")));
	}
	
	/**
	 * 获取余额
	 */
	public String getAmount(int i){
		// i must be a valid index into cardResults (0 to size-1), and each entry must be a
		// HashMap; a missing key returns null.
		HashMap<String, String> hm=(HashMap<String, String>) CardQueryData.cardResults.get(i);
		return hm.get("ReturnAmount");
	}
	/**
	 * @return the bankCsn
	 */
	public String getBankCsn() {
		return sp.getString("BankCsn", null);
	}

	public String getCardCSN() {
		return sp.getString("CardCSN", null);
	}

	public String getCardId() {
		return sp.getString("CardId", null);
	}
	
	/**
	 * 获取保证金
	 */
	public String getDeposit(int i){
		HashMap<String, String> hm=(HashMap<String, String>) CardQueryData.cardResults.get(i);
		return hm.get("ReturnDeposit");
	}
	/**
	 * @return the eDCardID
	 */
	public String getEDCardId() {
		String eDCardID =  sp.getString("pkiNum", null);
		// For pkiNum "123" this returns "0000123"; when none is saved, string concatenation gives
		// "0000null".
		return "0000" + eDCardID;
	}

	public Handler getHandler() {
		return ((MyApplication)context.getApplicationContext()).getHandler();
	}

	/**
	 * 获取pkiNum
	 */
	public String getPkiNum(int i){
		HashMap<String, String> hm=(HashMap<String, String>) CardQueryData.cardResults.get(i);
		return hm.get("PkiNum");
	}
	/**
	 * @param xML_RECEIVER
	 *            the xML_RECEIVER to set
	 */
	public AppUtil save2061XML_RECEIVER( String xML_RECEIVER){
		// A null argument throws at getBytes.
		StorageUtil.setConfig("save2061XML_RECEIVER", CodecUtil.encode(xML_RECEIVER.getBytes()));
		return app;
	
	}

	/**
	 * @param xML_SEND
	 *            the xML_SEND to set
	 */
	public AppUtil save2061XML_SEND(String xML_SEND){
		StorageUtil.setConfig("save2061XML_SEND", CodecUtil.encode(xML_SEND.getBytes()));
		return app;
	}

	public void save3460Xml(String xml) {
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putString("3460_XML", xml);

		Logger.error(TAG,"mstrReq_3460_Xml="+xml);
		// commit writes synchronously, so the request is stored before this method returns.
		spEdit.commit();
	}
	/**
	 * @param str3480ResXml
	 *            the xML_RECEIVER to set
	 */
	public AppUtil save3480XML_REVEIVER( String str3480ResXml){
		StorageUtil.setConfig("save3480XML_REVEIVER", CodecUtil.encode(str3480ResXml.getBytes()));
		return app;
	
	}

	/**
	 * @param str3480ReqXml
	 *            the xML_SEND to set
	 */
	public AppUtil save3480XML_SEND(String str3480ReqXml){
		StorageUtil.setConfig("save3480XML_SEND", CodecUtil.encode(str3480ReqXml.getBytes()));
		return app;
	}
	/**
	 * @param bankCsn
	 */
	public AppUtil saveBankCsn(String bankCsn) {
		// Each save opens its own editor and commits at once.
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putString("BankCsn",bankCsn );
		spEdit.commit();
		return app;
	}

	public AppUtil saveCardCSN(String cardCsn) {
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putString("CardCSN",cardCsn );
		spEdit.commit();
		return app;
	}

	public AppUtil saveCardId(String cardid) {
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putString("CardId",cardid );
		spEdit.commit();
		return app;
	}

	/**
	 * 保存pki卡号
	 * 
	 * @param cardid
	 */
	public AppUtil savePkiNum(String cardid) {
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putString("pkiNum", cardid);
		spEdit.commit();
		return app;
	}

	/**
	 * 
	 * @param eDCardID
	 */
	public AppUtil setEDCardID(String eDCardID) {
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putString("EDCardID",eDCardID );
		spEdit.commit();
		return app;
	}

	
	
	/**
	 * Stored on MyApplication, so every AppUtil call to getHandler returns it.
	 */
	public void setHandler(Handler handler) {
		((MyApplication)context.getApplicationContext()).setHandler(handler);
		
	}
	
}
