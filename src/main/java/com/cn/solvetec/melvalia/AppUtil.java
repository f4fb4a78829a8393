/*
 * Keeps one shared instance that stores card identifiers and message XML strings.
 * getInstance(Context) must run first: it builds the instance and opens the private "config"
 * SharedPreferences, and the no-argument getInstance returns null until then. Card ids, the PKI
 * number and the 3460 XML go to SharedPreferences with synchronous commits. The 3480 and 2061 send
 * and receive strings are passed through CodecUtil.encode into StorageUtil config, and their
 * getters reverse this with CodecUtil.decode. Amount, deposit and PKI number reads come from the
 * shared CardQueryData.cardResults list by index, and the Handler calls delegate to the
 * MyApplication object.
 */
package com.cn.solvetec.melvalia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.StorageUtil;
import com.cn.bravania.application.MyApplication;
import com.cn.bravania.CardQueryData;

import java.util.HashMap;
import java.util.List;

/**
 *  公用管理类
 */

public class AppUtil {
	
	private static final String TAG = "AppUtil";

	/**
	 * Set in the constructor; the Handler accessors reach MyApplication through it.
	 */
	private static Context context;
	
	private static SharedPreferences sp;
	
	private static SharedPreferences.Editor edit;
	
	private static AppUtil app;
	
	private Handler handler;
	
	/**
	 * Runs only once, from getInstance(Context). The context is kept in a static field for the
	 * Handler accessors.
	 */
	private AppUtil(Context context){
		Logger.error(TAG, "被初始化");
		AppUtil.context = context;
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit();
	}
	/**
	 * 
	 * @return 返回AppUtil的实例
	 */
	public static AppUtil getInstance(){
		// Returns null until getInstance(Context) has been called once, so the app must initialise
		// this first.
		if(app==null){
			Logger.error(TAG, "APPUTIL错误");
			return null;
		}
		else
			return app;
	}
	/**
	 * 
	 * @param context
	 * @return 初始化AppUtil的实例
	 */
	public static AppUtil getInstance(Context context){
		// Only the first call's context is used; later calls return the existing instance and
		// ignore their argument.
		if(app==null){
			app = new AppUtil(context);
			return app;
		}else{
			return app;
		}
	}
	
	/**
	 * Overwrites any earlier 3460_XML value, and commit writes it before the method returns.
	 */
	public void save3460Xml(String xml3460){
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("3460_XML",xml3460);
		Logger.error(TAG, "mstrReq_3460_Xml="+xml3460);
		editor.commit();
	}
	
	public String get3460Xml(){
		
		 // Null when nothing has been saved under 3460_XML yet.
		 String xml_3460 = sp.getString("3460_XML", null);
		 Logger.error(TAG, "xml_3460="+xml_3460);
		 return xml_3460;
	}
	
	/**
	 * Returns the shared instance so saves can be chained, e.g. saveBankCsn(a).saveCardCSN(b).
	 */
	public AppUtil saveBankCsn(String bankCsn){
		
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("BankCsn", bankCsn);
		edit.commit();
		return app;
	}
	
	public String getBankCsn(){
		
		return sp.getString("BankCsn", null);
	}
	
	public AppUtil saveCardCSN(String CardCSN){
		
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("CardCSN", CardCSN);
		edit.commit();
		return app;
	}
	
	public String getCardCSN(){
		
		return sp.getString("CardCSN", null);
	}
	
	public String getAmount(int num){
		// num indexes CardQueryData.cardResults directly. An index outside the list throws, and a
		// non-String value fails the cast.
		List<HashMap<String, Object>> list = CardQueryData.cardResults;
		 return (String) list.get(num).get("ReturnAmount");
	}
	/**
	 * Same index lookup as getAmount, reading ReturnDeposit instead.
	 */
	public String getDeposit(int num){
		List<HashMap<String, Object>> list = CardQueryData.cardResults;
		 return (String) list.get(num).get("ReturnDeposit");
	}
	public String getPkiNum(int num){
		List<HashMap<String, Object>> list = CardQueryData.cardResults;
		 return (String) list.get(num).get("PkiNum");
	}
	/**
	 * Reads the value saveCardId commits; null if it was never saved.
	 */
	public String getCardId(){
		return sp.getString("CardId",null);
	}
	public AppUtil saveCardId(String CardId){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("CardId", CardId);
		edit.commit();
		return app;
	}
	public AppUtil savePkiNum(String pkiNum){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("pkiNum", pkiNum);
		edit.commit();
		return app;
	}

	/**
	 * Prefixes the saved pkiNum with four zeros: a stored "1234" returns "00001234".
	 */
	public String getEDCardId(){
		String pkiNum = sp.getString("pkiNum",null);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("0000");
		stringBuffer.append(pkiNum);
		return stringBuffer.toString();
	}
	public AppUtil setEDCardID(String pkiNum){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("EDCardID", pkiNum);
		edit.commit();
		return app;
	}
	
	
	//保存3480报文 发送和返回信息
	public AppUtil save3480XML_SEND(String save3480XML_SEND_infos){
		//存储xml_3480 发送的字符串
		StorageUtil.setConfig("save3480XML_SEND", CodecUtil.encode(save3480XML_SEND_infos.getBytes()));
		return app;
	}
	public String get3480XML_SEND(){
		//获取xml_3480 发送的字符串
		String string2 = StorageUtil.getConfig("save3480XML_SEND");
		// getBytes in the matching save method and new String here both use the platform default
		// charset.
		return new String(CodecUtil.decode(string2));
	}
	public AppUtil save3480XML_REVEIVER(String save3480XML_MAC_SEND_infos){
		//存储xml_3480 返回的字符串
		StorageUtil.setConfig("save3480XML_REVEIVER", CodecUtil.encode(save3480XML_MAC_SEND_infos.getBytes()));
		return app;
	}
	public String get3480XML_REVEIVER(){
		//获取xml_3480 返回的字符串
		String string2 = StorageUtil.getConfig("save3480XML_REVEIVER");
		return new String(CodecUtil.decode(string2));
	}
	
	/**
	 * The 2061 pair works the same way as the 3480 pair, under its own config keys.
	 */
	public AppUtil save2061XML_SEND(String save2061XML_SEND_infos){
		//存储xml_2061 发送的字符串
		StorageUtil.setConfig("save2061XML_SEND", CodecUtil.encode(save2061XML_SEND_infos.getBytes()));
		return app;
	}
	public String get2061XML_SEND(){
		//获取xml_2061 发送的字符串
		String string2 = StorageUtil.getConfig("save2061XML_SEND");
		return new String(CodecUtil.decode(string2));
	}
	public AppUtil save2061XML_RECEIVER(String save2061XML_RECEIVER_infos){
		//存储xml_2061 返回的字符串
		StorageUtil.setConfig("save2061XML_RECEIVER", CodecUtil.encode(save2061XML_RECEIVER_infos.getBytes()));
		return app;
	}
	public String get2061XML_RECEIVER(){
		//获取xml_2061 返回的字符串
		String string2 = StorageUtil.getConfig("save2061XML_RECEIVER");
		return new String(CodecUtil.decode(string2));
	}
	/**
	 * The application object must be a MyApplication, or this cast throws ClassCastException.
	 */
	public void setHandler(Handler handler){
		((MyApplication)context.getApplicationContext()).setHandler(handler);
	}
	public Handler getHandler(){
		return ((MyApplication)context.getApplicationContext()).getHandler();
	}
	
}
