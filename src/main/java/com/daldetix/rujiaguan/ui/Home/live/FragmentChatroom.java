/*
 * Shows the chat room of a live session. On creation it logs the current user into the chat client
 * and fetches the session detail over HTTP to learn the room id. It then fetches the room on a
 * background thread and, back on the UI thread, loads the stored conversation into the list,
 * registers a message listener and joins the room. A failed join retries itself every three
 * seconds while the fragment is attached. onDestroy removes both listeners and leaves the room.
 */
package com.daldetix.rujiaguan.ui.Home.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.MessageAdapter;
import com.daldetix.rujiaguan.bean.LiveDetailData;
import com.daldetix.rujiaguan.bean.UserInfo;
import com.daldetix.rujiaguan.listener.LoginListenManager;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.utils.GsonTools;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.ShareUtils;
import com.daldetix.rujiaguan.utils.XutilsHttpTask;
import com.daldetix.rujiaguan.utils.callback.NetCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 聊天室
 *
 */
public class FragmentChatroom extends Fragment implements View.OnClickListener, LoginListenManager.OnLoginChangeListener {
	private View view;
	/**
	 * Set by the background fetch in updateRoom and read only by the change listener's log lines.
	 */
	private EMChatRoom room;

	private EditText video_input;
	private ListView emListView;
	private Button video_sendmsg;
	protected EMConversation conversation;
	protected EMMessageListener messageListener = null;
	private MessageAdapter emAdapter;
	/**
	 * The same list is handed to the adapter, so appending to it and then notifying the adapter is
	 * enough to show a new row.
	 */
	private List<EMMessage> emList;
	private EMChatRoomChangeListener chatRoomChangeListener;
	/**
	 * Shared by every sender; each send builds a fresh Message before posting, so earlier posts
	 * are not overwritten.
	 */
	private Message hdmsg;
	/**
	 * Null until the detail request returns; joining, filtering incoming messages and leaving the
	 * room all use this id.
	 */
	private String videoChatroomId;
	/**
	 * Gate for sendMessage: true only after a join succeeds, and reset to false on each join
	 * error.
	 */
	private boolean IsJoin = false;
	public static final int JOIN_FAILED = 4;
	private UserInfo userInfo;
	private ShareUtils share;
	/**
	 * Holds the nickname only if a user was present at creation; otherwise it stays empty.
	 */
	String name="";
	private String hx_room_id;
	LiveDetailData detail;
	private String uname;
	private String lid;
	private String url;

	public FragmentChatroom() {
		super();
	}
	//子线程无法操作UI界面，用handler处理，进入页面就进入群聊，然后加载消息
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// A null obj means the message was already appended by sendMessage, so this only
				// refreshes and scrolls to the last row.
				case 2:
					if (msg.obj != null)
						emList.add((EMMessage) msg.obj);
					emAdapter.notifyDataSetChanged();
					emListView.setSelection(emList.size() - 1);
					break;
				case JOIN_FAILED:
					// Skips the retry if the fragment was detached during the three-second delay,
					// which stops the retry loop.
					if (isAdded())
						JoinChatRoom();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Asynchronous: the callbacks only log, and success preloads the room list and stored
	 * conversations into the chat client.
	 */
	private void loginChatServer( String name,String pwd){
		EMClient.getInstance().login(name,//用户名
				pwd,//密码
				new EMCallBack(){//回调
			@Override
			public void onSuccess() {
				EMClient.getInstance().chatroomManager().getAllChatRooms();
				EMClient.getInstance().chatManager().loadAllConversations();
				Log.e("main", "\u767b\u9646\u804a\u5929\u670d\u52a1\u5668\u6210\u529f\uff01");
				Logger.e("name"+name);
			}
			@Override
			public void onProgress(int progress, String status) {
				System.out.println("\u767b\u5f55\u804a\u5929\u670d\u52a1\u5668...");
			}

			@Override
			public void onError(int code, String message) {
				Log.d("main", "\u767b\u5f55\u804a\u5929\u670d\u52a1\u5668\u5931\u8d25\uff01");
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_chatroom, container, false);
		share = new ShareUtils(getActivity());
		userInfo= MyApplication.getInstance().getUserInfo();
		// Without user info no chat login is tried; the room still loads, and onClick sends
		// logged-out users to the login screen.
		if (null != userInfo){
			name = userInfo.getNickname();
			loginChatServer(userInfo.getUid(), "888888");
		}
		LoginListenManager.registerItemState(this);//注册个人信息变化监听
		// The creator must pass arguments containing "lid", the session id sent to the backend.
		lid = getArguments().getString("lid");
		initView();
		return view;
	}

	private void initView() {
		emListView = view. findViewById(R.id.message_list);
		video_input = view.findViewById(R.id.video_input);
		video_sendmsg=view. findViewById(R.id.video_sendmsg);
		video_sendmsg.setOnClickListener(this);
		// Starts the chain detail request, then room fetch, then join.
		getContent();
	}

	/**
	 * Posts getLiveDetail with the lid and parses the "data" field into LiveDetailData. Its
	 * hx_room becomes the room id, and updateRoom continues. On a JSONException the trace is
	 * printed and the room is never loaded.
	 */
	private void getContent() {
		RequestParams params = new RequestParams("http://backend.example/apps.php");
		params.addBodyParameter("apiname","getLiveDetail");
		params.addBodyParameter("lid",lid);
		XutilsHttpTask task = new XutilsHttpTask(new NetCallBack() {
			@Override
			public void httpCallback(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					Logger.d("FragmentChatroom---------------"+obj.toString());
					String json = obj.getString("data");
					detail = GsonTools.changeGsonToBean(json, LiveDetailData.class);
					videoChatroomId = detail.getHx_room();
					url=detail.getUrl();
					updateRoom();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}},params,getActivity());
		task.httpTask();
	}

	private void JoinChatRoom() {
		EMClient.getInstance().chatroomManager().joinChatRoom(videoChatroomId,
				new EMValueCallBack<EMChatRoom>(){

					@Override
					public void onSuccess(final EMChatRoom value) {

						showChatroomToast("\u52a0\u5165\u804a\u5929\u5ba4\u6210\u529f");
						IsJoin = true;
						addChatRoomChangeListenr();
					}
					@Override
					public void onError(int error, String errorMsg) {
						showChatroomToast("\u52a0\u5165\u804a\u5929\u5ba4\u5931\u8d25, \u6b63\u5728\u91cd\u65b0\u8fde\u63a5...");
						IsJoin = false;
						handler.sendEmptyMessageDelayed(JOIN_FAILED, 3000);
					}

				});
	}

	/**
	 * The server fetch runs off the main thread; conversation, adapter and listener setup then run
	 * on the UI thread in that order.
	 */
	protected void updateRoom() {
		new Thread(new Runnable() {
			public void run() {
				try {
					room = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(videoChatroomId, true);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							conversation = EMClient.getInstance().chatManager().getConversation(videoChatroomId,
									EaseCommonUtils.getConversationType(3), true);
							emList = conversation.getAllMessages();
							emListView = view.findViewById(R.id.message_list);
							emAdapter = new MessageAdapter(getActivity(), emList);
							emListView.setAdapter(emAdapter);
							messageListener = new EMMessageListener() {
								// This runs off the main thread. It keeps only this room's messages
								// and hands each to the handler, which appends it to emList and
								// refreshes the adapter on the main thread.
								public void onMessageReceived(List<EMMessage> messages) {
									// 收到消息
									for (EMMessage message : messages) {
										if (!videoChatroomId.equals(message.getTo()))
											continue;
										hdmsg = new Message();
										hdmsg.what = 2;
										hdmsg.obj = message;
										handler.sendMessage(hdmsg);
									}
								}
								public void onCmdMessageReceived(List<EMMessage> messages) {
									// 收到透传消息
									System.out.println("------onCmdMessageReceived------");
								}
								public void onMessageReadAckReceived(List<EMMessage> messages) {
									System.out.println("------onMessageReadAckReceived------");
									// 收到已读回执
								}
								public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
									// 收到已送达回执
									System.out.println("------onMessageDeliveryAckReceived------");
								}
								public void onMessageChanged(EMMessage message, Object change) {
									// 消息状态变动
									System.out.println("------onMessageChanged------" + message.getBody());
								}

								@Override
								public void onMessageDelivered(List<EMMessage> messages) {

								}

								@Override
								public void onMessageRead(List<EMMessage> messages) {

								}
							};
							// Registered before joining, so messages arriving just after the join
							// are already caught.
							EMClient.getInstance().chatManager().addMessageListener(messageListener);
							System.out.println(EMClient.getInstance().getCurrentUser() + "2222" + room.getOwner());

							// Joining comes last, once the list and listener are ready to receive.
							JoinChatRoom();
						}
					});
				} catch (Exception e) {
					// Any failure while fetching the room lands here: a toast is shown and no join
					// is attempted, so IsJoin stays false and sending is refused.
					System.out.println("3333");
					showChatroomToast("\u804a\u5929\u5ba4\u8fdb\u5165\u5931\u8d25\uff0c\u8bf7\u767b\u5f55\uff01");
				}
			}
		}).start();
	}

	/**
	 * Called after each successful join. Member join and exit events post code 0, which falls to
	 * the handler's default branch.
	 */
	protected void addChatRoomChangeListenr() {

		chatRoomChangeListener = new EMChatRoomChangeListener() {
			@Override
			public void onChatRoomDestroyed(String roomId, String roomName) {
				if (roomId.equals(videoChatroomId)) {

				}
			}

			public void onMemberKicked(String roomId, String roomName, String participant) {

			}

			@Override
			public void onMemberJoined(String roomId, String participant) {
				System.out.println("-----------onMemberJoined--------------" + "member : " + participant + " join the room : " + roomId+"currentNum"+room.getAffiliationsCount());
				hdmsg = new Message();
				hdmsg.what = 0;
				handler.sendMessage(hdmsg);

			}

			@Override
			public void onAdminRemoved(String roomId, String roomName) {
			}

			@Override
			public void onMuteListRemoved(String roomId, List<String> mutes) {

			}

			@Override
			public void onMuteListAdded(String roomId, List<String> mutes, long muteExpire) {

			}

			@Override
			public void onAdminAdded(String roomId, String admin) {
			}

			@Override
			public void onOwnerChanged(String newOwner, String oldOwner, String roomId) {

			}

			@Override
			public void onMemberExited(String roomId, String roomName, String participant) {
				System.out.println("-----------onMemberExited--------------" + "member : " + participant + " leave the room : " + roomId + " room name : " + roomName+"currentNum"+room.getAffiliationsCount());
				hdmsg = new Message();
				hdmsg.what = 0;
				handler.sendMessage(hdmsg);
			}

			@Override
			public void onRemovedFromChatRoom(String roomId, String roomName, String participant) {

			}

		};
		EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
	}

	/**
	 * Sends only after a successful join. The sender name and the headimgurl attribute come from
	 * the current userInfo. The message is appended locally, and an empty code-2 post then makes
	 * the handler refresh and scroll.
	 */
	private void sendMessage(String content) {
		if(!IsJoin){
			showChatroomToast("\u804a\u5929\u5ba4\u8fdb\u5165\u5931\u8d25\uff01");
		}else{
			EMMessage message = EMMessage.createTxtSendMessage(content, videoChatroomId);
			message.setChatType(EMMessage.ChatType.ChatRoom);
			message.setFrom(userInfo.getNickname());
			message.setAttribute("headimgurl", userInfo.getHeadpic());
			EMClient.getInstance().chatManager().sendMessage(message);
			//讲消息存入本地，显示到list中
			video_input.setText("");
			emList.add(message);
			hdmsg = new Message();
			hdmsg.what = 2;
			handler.sendMessage(hdmsg);
		}

	}

	/**
	 * Can be called from any thread, because the toast is always posted to the UI thread. Once the
	 * fragment has left its activity, nothing is shown.
	 */
	protected void showChatroomToast(final String toastContent) {

		final Activity activity = getActivity();
		if (activity == null)//已离开页面
			return;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, toastContent, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// A logged-out user is sent to LoginActivity whatever was typed; a logged-in user's input
		// is trimmed, and whitespace-only input is rejected.
		switch (v.getId()) {
			case R.id.video_sendmsg:
				String content = video_input.getText().toString().trim();
				if (CommonUtil.isLogin()){
					if ("".equals(content)) {
						showChatroomToast("\u6d88\u606f\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
						break;
					}
					sendMessage(content);
				}else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}

				break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the listener registrations and the join made by updateRoom and JoinChatRoom.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(chatRoomChangeListener);
		// Uses the id from the detail request, which is null if that request never succeeded.
		EMClient.getInstance().chatroomManager().leaveChatRoom(videoChatroomId);
		LoginListenManager.unRegisterItemState(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onUserLoginChanged() {
		// Refreshes the cached user so later messages carry the new nickname and picture; the chat
		// server login is not repeated.
		userInfo= MyApplication.getInstance().getUserInfo();
		Logger.e("\u4e2a\u4eba\u4fe1\u606f\u6539\u53d8\u4e86");
	}
}
