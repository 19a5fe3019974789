/*
 * Reports attribution events, namely registration, login, role creation, payments, ten numbered
 * custom events and itemized orders, to the TalkingData app CPA SDK through static methods. init
 * stores the application context and onInit must follow it, initializing the SDK and setting the
 * ready flag that every reporting and order method checks before doing anything. Orders take
 * several calls: createOrder builds an Order and remembers the account, addItem appends lines to
 * it, and onPlaceOrder submits it, while onOrderPaySucc reports payment independently of that
 * stored order. SDK exceptions are caught and printed in every method except onInit.
 */
package com.syrino.tmgp.xxdyx.taiwan_google_rs;

import android.content.Context;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataServ {
	/**
	 * Set by onInit only after TalkingDataAppCpa.init returns; every reporting and order method
	 * checks it first.
	 */
	static boolean m_inited = false;
	public static Order m_Order = null;
	public static String m_AccountId = null;
	public static Context m_ApplicationContext = null;
	
	public static void init(Context ct) {
		m_ApplicationContext = ct;
	}
	
	public static void onInit(String appKey, String channelId){
		System.out.println("[TalkingData]onInit()1");
		// Not wrapped in try/catch, unlike the other methods, so an exception here reaches the
		// caller and m_inited stays false.
		TalkingDataAppCpa.init(m_ApplicationContext, appKey, JavaTools.getChannelID());
		System.out.println("[TalkingData]onInit()2");
		m_inited = true;
	}
	
	public static void onRegister(String userId){
		System.out.println("[TalkingData]onRegister()1");
		if(m_inited) 
		{
			System.out.println("[TalkingData]onRegister()2");
			try {
				TalkingDataAppCpa.onRegister(userId);
				System.out.println("[TalkingData]onRegister()3");
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.onRegister: " + e.getMessage());			
			}			
		}
	}
	
	public static void onLogin(String userId){
		System.out.println("[TalkingData]onLogin()1");	
		if(m_inited) 
		{
			System.out.println("[TalkingData]onLogin()2");
			try {
				TalkingDataAppCpa.onLogin(userId);
				System.out.println("[TalkingData]onLogin()3");
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.onLogin: " + e.getMessage());			
			}			
		}
	}
	
	public static void onCreateRole(String roleName){
		System.out.println("[TalkingData]onCreateRole()1");	
		if(m_inited) 
		{
			System.out.println("[TalkingData]onCreateRole()2");
			try {
				TalkingDataAppCpa.onCreateRole(roleName);
				System.out.println("[TalkingData]onCreateRole()3");
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.onCreateRole: " + e.getMessage());			
			}			
		}
	}	
	
	public static void onPay(String userId, String orderId, int amount, String currencyType, String payType){
		System.out.println("[TalkingData]onPay()1");	
		if(m_inited) 
		{
			System.out.println("[TalkingData]onPay()2");
			try {
				TalkingDataAppCpa.onPay(userId, orderId, amount, currencyType, payType);
				System.out.println("[TalkingData]onPay()3");
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.onPay: " + e.getMessage());			
			}			
		}		
	}
	
	public static void onCustEvent(int index){
		System.out.println("[TalkingData]onCustEvent()1");
		if(m_inited) 
		{			
			try {
				switch(index)
				{
					// index selects one of ten fixed SDK hooks, e.g. 3 calls onCustEvent3; values
					// outside 1..10 match no case, so nothing is sent yet the success line still
					// prints.
					case 1:TalkingDataAppCpa.onCustEvent1();break;
					case 2:TalkingDataAppCpa.onCustEvent2();break;
					case 3:TalkingDataAppCpa.onCustEvent3();break;
					case 4:TalkingDataAppCpa.onCustEvent4();break;
					case 5:TalkingDataAppCpa.onCustEvent5();break;
					case 6:TalkingDataAppCpa.onCustEvent6();break;
					case 7:TalkingDataAppCpa.onCustEvent7();break;
					case 8:TalkingDataAppCpa.onCustEvent8();break;
					case 9:TalkingDataAppCpa.onCustEvent9();break;
					case 10:TalkingDataAppCpa.onCustEvent10();break;
				}
				System.out.println("[TalkingData]onCustEvent()2");
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.onCustEvent: " + e.getMessage());			
			}			
		}			
	}
	
	public static void createOrder(String account, String orderid, int total, String currencyType){
		if(m_inited) 
		{
			try {
				// If createOrder throws, neither field changes, so a previous order and account
				// stay in place for addItem and onPlaceOrder.
				m_Order = Order.createOrder(orderid, total, currencyType);
				m_AccountId = account;
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.createOrder: " + e.getMessage());			
			}			
		}
	}	
	
	public static boolean addItem(String category, String name, int unitPrice, int amount){
		if(m_inited) 
		{
			// Returns false, rather than throwing, when the wrapper is uninitialised, no order
			// exists yet, or the SDK call fails.
			if(m_Order != null)
			{
				try {
					m_Order.addItem(category, name, unitPrice, amount);
					return true;
				}
				catch(Exception e) {
					System.out.println("exception on TalkingDataServ.addItem: " + e.getMessage());			
				}							
			}			
		}
		return false;
	}	
	
	public static boolean onPlaceOrder(){		
		if(m_inited) {
			if(m_Order != null)
			{
				try {
					// Uses the account remembered by createOrder; the order is not cleared
					// afterwards, so calling again places the same order again until createOrder
					// replaces it.
					TalkingDataAppCpa.onPlaceOrder(m_AccountId, m_Order);
					return true;
				}
				catch(Exception e) {
					System.out.println("exception on TalkingDataServ.onPlaceOrder: " + e.getMessage());			
				}											
			}			
		}
		return false;
	}	
	
	public static void onOrderPaySucc(String account, String orderid, int amount, String currencyType, String payType){
		if(m_inited) 
		{
			try {
				TalkingDataAppCpa.onOrderPaySucc(account, orderid, amount, currencyType, payType);
			}
			catch(Exception e) {
				System.out.println("exception on TalkingDataServ.onOrderPaySucc: " + e.getMessage());			
			}				
		}		
	}	
}
