/*
 * Forwards game analytics from the app to the TalkingData game SDK through static methods that
 * share one static state. init stores the application context, onInit initializes the SDK with it
 * and marks the wrapper ready, and setAccount then creates the account object that every level,
 * server, virtual-currency, item and mission report requires. Custom events are assembled across
 * three calls, onEventBegin, pushEventData and onEventEnd, around a single shared map. Every SDK
 * call is wrapped so its exceptions are printed to standard output and swallowed, and a call made
 * before its prerequisite step is skipped without any error message.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class TalkingDataGAServ {
	/**
	 * Set to true only by onInit after TalkingDataGA.init returns without throwing, and never
	 * reset; onResume, onPause, setAccount and onEventEnd do nothing while it is false.
	 */
	static boolean m_inited = false;
	public static Context m_ApplicationContext = null;
	/**
	 * Holds the account returned by the last successful setAccount; every account, currency, item
	 * and mission method checks it for null, so those calls are dropped until an account is set.
	 */
	public static TDGAAccount m_Account = null;
	/**
	 * One map shared by every custom event, created lazily by onEventBegin and filled by
	 * pushEventData, so events must be built one at a time in begin, push, end order.
	 */
	public static HashMap<String, Object> m_EventMap = null;
	
	/**
	 * Must run before onInit, which passes this stored context to the SDK.
	 */
	public static void init(Context ct) {
		m_ApplicationContext = ct;
	}
	
	public static void onResume(Activity page) {
		if(m_inited) {
			try {
				TalkingDataGA.onResume(page);
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataGAServ.onResume: " + e.getMessage());			
			}			
		}
	}

	public static void onPause(Activity page) {
		if(m_inited) {
			try {
				TalkingDataGA.onPause(page);
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataGAServ.onPause: " + e.getMessage());			
			}			
		}
	}
	
	public static void onInit(String appKey, String channelId){
		System.out.println("[TalkingDataGA]onInit()1");
		try {
			TalkingDataGA.init(m_ApplicationContext, appKey, JavaTools.getChannelID());
			// Reached only if init did not throw, so a failed init leaves every gated method a
			// no-op.
			m_inited = true;
			System.out.println("[TalkingDataGA]onInit()2");
		}
		catch(Exception e) {
			System.out.println("exception on TalkingDataGAServ.init: " + e.getMessage());			
		}
	}
	
	public static void setAccount(String accountId){
		System.out.println("[TalkingData]java setAccount()1accountId = " + accountId);
		if(m_inited) 
		{
			System.out.println("[TalkingData]java setAccount()2");
			try {
				// Replaces any earlier account; if setAccount throws, m_Account keeps its previous
				// value, which may still be null.
				m_Account = TDGAAccount.setAccount(accountId);
				System.out.println("[TalkingData] java setAccount()3");
			}
			catch(Exception e) {
				System.out.println("exception on TDGAAccount.setAccount: " + e.getMessage());			
			}			
		}
	}
	
	public static void setAccountName(String accountName){
		System.out.println("[TalkingData]java setAccountName()1 accountName = " + accountName);
		// Gated on m_Account rather than m_inited: setAccount only produces an account after
		// onInit succeeded, so this one check covers both.
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java setAccountName()2");
			try {
				m_Account.setAccountName(accountName);
				System.out.println("[TalkingData] java setAccountName()3");
			}
			catch(Exception e) {
				System.out.println("exception on TDGAAccount.setAccountName: " + e.getMessage());			
			}			
		}
	}
	
	// user level
	public static void setLevel(int level){
		System.out.println("[TalkingData]java setLevel()1 level = " + level);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java setLevel()2");
			try {
				m_Account.setLevel(level);
				System.out.println("[TalkingData] java setLevel()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAAccount.setLevel: " + e.getMessage());
			}
		}
	}
	
	// user server name
	public static void setGameServer(String gameServer){
		System.out.println("[TalkingData]java setGameServer()1 gameServer = " + gameServer);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java setGameServer()2");
			try {
				m_Account.setGameServer(gameServer);
				System.out.println("[TalkingData] java setGameServer()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAAccount.setGameServer: " + e.getMessage());
			}
		}
	}	
	
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double staticCurrencyAmount, String paymentType){
		System.out.println("[TalkingData]java onChargeRequest()1 orderId = " + orderId);
		// Charge tracking needs an account: without a prior setAccount the request is neither sent
		// nor reported as an error.
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java setGameServer()2");
			try {
				// onChargeSuccess takes only an orderId, so the caller must pass the same orderId
				// there to refer to this request.
				TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, staticCurrencyAmount, paymentType);
				System.out.println("[TalkingData] java setGameServer()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAVirtualCurrency.onChargeRequest: " + e.getMessage());
			}
		}
	}
	
	public static void onChargeSuccess(String orderId){
		System.out.println("[TalkingData]java onChargeSuccess()1 orderId = " + orderId);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onChargeSuccess()2");
			try {
				TDGAVirtualCurrency.onChargeSuccess(orderId);
				System.out.println("[TalkingData] java onChargeSuccess()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAVirtualCurrency.onChargeSuccess: " + e.getMessage());
			}
		}		
	}
	
	public static void onReward(double staticCurrencyAmount, String reason){
		System.out.println("[TalkingData]java onReward()1 staticCurrencyAmount = " + staticCurrencyAmount);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onReward()2");
			try {
				TDGAVirtualCurrency.onReward(staticCurrencyAmount, reason);
				System.out.println("[TalkingData] java onReward()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAVirtualCurrency.onReward: " + e.getMessage());
			}
		}		
	}
	
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency){
		System.out.println("[TalkingData]java onReward()1 item = " + item);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onReward()2");
			try {
				TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
				System.out.println("[TalkingData] java onReward()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAItem.onPurchase: " + e.getMessage());
			}
		}
	}
	
	public static void onItemUse(String item, int itemNumber){
		System.out.println("[TalkingData]java onItemUse()1 item = " + item);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onItemUse()2");
			try {
				TDGAItem.onUse(item, itemNumber);
				System.out.println("[TalkingData] java onItemUse()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAItem.onUse: " + e.getMessage());
			}
		}
	}
	
	public static void onMissionBegin(String missionId){
		System.out.println("[TalkingData]java onMissionBegin()1 missionId = " + missionId);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onMissionBegin()2");
			try {
				TDGAMission.onBegin(missionId);
				System.out.println("[TalkingData] java onMissionBegin()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAMission.onBegin: " + e.getMessage());
			}
		}
	}
	
	public static void onMissionCompleted(String missionId){
		System.out.println("[TalkingData]java onMissionCompleted()1 missionId = " + missionId);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onMissionCompleted()2");
			try {
				TDGAMission.onCompleted(missionId);
				System.out.println("[TalkingData] java onMissionCompleted()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAMission.onCompleted: " + e.getMessage());
			}
		}
	}
	
	public static void onMissionFailed(String missionId, String cause){
		System.out.println("[TalkingData]java onMissionFailed()1 missionId = " + missionId);
		if(m_Account != null) 
		{
			System.out.println("[TalkingData]java onMissionFailed()2");
			try {
				TDGAMission.onFailed(missionId, cause);
				System.out.println("[TalkingData] java onMissionFailed()3");
			}
			catch (Exception e)
			{
				System.out.println("exception on TDGAMission.onFailed: " + e.getMessage());
			}
		}
	}
	
	public static void onEventBegin(){
		System.out.println("[TalkingData]java onEventBegin()1");		
		// Reuses the existing map across events; clear() drops pairs left from the previous event,
		// which onEventEnd does not remove.
		if(m_EventMap == null)
			m_EventMap = new HashMap<String, Object>();
		m_EventMap.clear();
		System.out.println("[TalkingData]java onEventBegin()2");		
	}
	
	public static void pushEventData(String key, String value){
		System.out.println("[TalkingData]java pushEventData()1key=" + key + " value" + value);		
		// If onEventBegin has never run the map is null and the pair is silently dropped; a
		// repeated key overwrites the earlier value.
		if(m_EventMap != null)
			m_EventMap.put(key,  value);
		System.out.println("[TalkingData]java pushEventData()2");		
	}
	
	// send event data
	public static void onEventEnd(String eventId){
		System.out.println("[TalkingData]java onEventEnd()1eventId" + eventId);		
		// Sends whatever the map currently holds, so calling this twice without onEventBegin in
		// between sends the same pairs again; an event with no pushed data is skipped only when
		// onEventBegin was never called, otherwise an empty map is sent.
		if(m_inited) {
			if(m_EventMap != null) {
				try {
					TalkingDataGA.onEvent(eventId, m_EventMap);
					System.out.println("[TalkingData]java onEventEnd()2");
				}
				catch(Exception e) {
					System.out.println("exception on TalkingDataGAServ.onEventEnd: " + e.getMessage());			
				}					
			}			
		}		
	}	
}
