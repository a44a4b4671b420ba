/*
 * Sends outgoing chat messages to one remote user or group and records them in the local chat
 * database, keeping the matching conversation row current. The kinds are text, image, voice,
 * video, GIF, location, gift, invite, inform and session notices. Each public entry point stores
 * its inputs in shared fields, then either builds and sends at once on the caller's thread or
 * submits a task to a lazily created cached thread pool; the packet builders read those same
 * fields, so inputs must be set before a send runs. When a Smack Chat exists, a Message packet
 * with XML extensions goes through it; otherwise a ChatMessage is serialized to a string and
 * written through the TagSelector socket. userCache, checkResult and activity are dereferenced
 * without null checks, and the socket route needs initConnection to have set smack.
 */
package com.bratetix.commonapp.module.message.chat.send;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.socket.ChatBody;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class ChatSender {

    /**
     * Used to reach the TagSelector singleton and to build FileUploader and OssCache; it is
     * assigned only by the constructor.
     */
    private Application application;

    /**
     * 0 selects the private branch (lookup by remote id, setToUserId) and 1 the group branch
     * (group fields, setToGroupId); any other value skips every chatType switch, leaving the
     * recipient unset.
     */
    public int chatType = 0;
    public boolean enableSound;
    /**
     * Identifier of the peer; in group mode the same value serves as the group id, and
     * initConnection uses it as the local part of the XMPP address.
     */
    public String remoteId;
    public String remoteName;
    public String remoteAvatar;

    /**
     * Created lazily by getChatDao from the database of userCache.userid; reading the field
     * directly bypasses that lazy creation.
     */
    public ChatDao chatDao;
    /**
     * Created lazily by getConversationDao in the same way as chatDao.
     */
    public ConversationDao conversationDao;
    /**
     * Cached conversation row; the send methods call updateConversation first only when it is
     * null, so its id is resolved once and reused as every later message's conversation_id.
     */
    public Conversation conversation;

    /**
     * Filled by OssCache.getCache the first time an upload path needs it, unless a caller set it
     * before.
     */
    public OssCache ossCache;
    public UserCache userCache;

    /**
     * When null, a newly inserted message is handed over through newChatData.tempMessage instead
     * of being appended here.
     */
    public ArrayList<ChatTable> messageList;
    public ArrayList<ChatTable> historyList;


    /**
     * When true, sendText, sendLocation and non-image media sends only transmit the packet; they
     * skip the database insert, list update, events and conversation update, and discard the send
     * result.
     */
    public boolean asyncUpload = false;

    /**
     * Both event objects are reused for every post rather than created per message; newChatData
     * also carries tempMessage.
     */
    UserChatData userChatData = new UserChatData();
    UserNewChatData newChatData = new UserNewChatData();

    /**
     * Must be set before any send that calls checkKoufei, which reads needKoufei and koufeiid from
     * it.
     */
    public CheckResult checkResult;
    public boolean reviewOnce = false;
    /**
     * Text shared between the entry point that set it and the packet builders; the media, gift and
     * invite socket paths also put its current value into their ChatBody, so it may still hold the
     * last sent text.
     */
    String pendingText;


    //---场次消息
    private String sessionId;
    public String bannerUrl;

    /**
     * Kind of the message in progress, matching ChatTable.type: 1 from sendImage, 2 sendVoice, 14
     * sendVideo, 15 sendGif, 3 sendGiftAsync, 16 sendMoneyInfo; text rows use 0 and locations 4
     * without touching this field.
     */
    public int messageType;//消息类型
    public String mediaPath;
    public long interval;
    /**
     * Set from the message timestamp in sendMediaMessage and sent in FileXML, so the local row and
     * the packet carry the same id.
     */
    public String picId;
    public String fileName;
    public String screenshotId;
    public String informType;
    String words;
    String money;
    String num;
    //gif\voice\video\image
    public String fileUrl;
    /**
     * Copied into each media row and its FileXML; it stays -1 unless a caller changes it.
     */
    public int reviewCount = -1;

    ///gift
    public String giftId;
    public String giftName;
    public String giftCount;
    public String giftPic;
    ///address
    public String address;
    public String imagePath;
    public String lat;
    public String lng;

    /**
     * Last message passed to updateConversation or sendExisting; each call overwrites it.
     */
    ChatTable currentTable;
    /**
     * Stored by dispatchTable before the update task is submitted; a later dispatch overwrites it.
     */
    public ChatTable lastTable;

    /**
     * Created on first use by whichever method submits a task first; as a cached pool it may run
     * several submitted tasks at the same time on different threads, all reading this object's
     * fields. Stopped in release.
     */
    private ExecutorService executor;

    private ChatManager chatManager;
    /**
     * Listener bound to this sender; added to the ChatManager in initConnection, and removed again
     * on a repeated initConnection and in release.
     */
    private ChatManagerListener chatListener = new ChatCreatedListener(ChatSender.this);
    /**
     * Assigned only by initConnection; the socket branches call sendMessage on it.
     */
    private TagSelector smack;
    /**
     * When non-null, every packet builder takes the XMPP branch; invite and location then return
     * false without sending, while session and begin notices return true without sending.
     */
    Chat chat;
    Activity activity;
    /**
     * Created on the first paid check and reused afterwards.
     */
    private RoomManager roomHelper;

    //邀请消息
    public String ticketId;
    public String valid;
    public String roomNumber;
    public String inviteType;

    /**
     * Only stores the application; every other dependency is assigned afterwards through public
     * fields or setActivity.
     */
    public ChatSender(Application application) {

        this.application = application;
    }

    /**
     * Falls back to ApiUrls.avatarUrl(remoteId, null) and caches that in remoteAvatar, so later
     * calls and getConversationAvatar see the derived URL instead of an empty one.
     */
    final String getRemoteAvatar() {
        if (StringUtil.isEmptyOrNull(remoteAvatar)) {
            remoteAvatar = ApiUrls.avatarUrl(remoteId, null);
        }
        return remoteAvatar;
    }

    /**
     * Loads or creates the conversation row for the peer and overwrites its preview with message,
     * resetting unreadcount to 0. Example: chatType 1 and remoteId "g7" looks up group "g7"; if
     * none exists, an empty Conversation is inserted only to obtain its id, then filled in and
     * saved by the final update.
     */
    public void updateConversation(ChatTable message) {
        //更新缓存
        currentTable = message;
        // With a chatType other than 0 or 1, neither lookup runs and the existing conversation
        // field is kept.
        switch (chatType) {
            case 0:
                conversation = getConversationDao().getPrivateConversationByRemoteId(remoteId);
                break;
            case 1:
                conversation = getConversationDao().getConversationByGroupId(this.remoteId);
                break;
        }
        if (conversation == null) {
            conversation = new Conversation();
            // The insert supplies the id that later messages use as conversation_id; the real
            // fields are written below and stored by the update at the end.
            conversation.id = getConversationDao().insert(conversation);//获取id
        }
        conversation.remoteavatar = getConversationAvatar(message);
        conversation.remotename = this.remoteName;
        conversation.remoteid = this.remoteId;
        conversation.unreadcount = 0;
        conversation.type = message.type;
        conversation.time = message.time;
        conversation.file = message.file;
        conversation.latlng = message.latlng;
        conversation.text = message.text;

        // groupid and groupname are written whatever the chatType, so a private conversation also
        // carries the remote id and name there.
        conversation.groupid = this.remoteId;
        conversation.conver_type = chatType;
        conversation.groupname = this.remoteName;

        getConversationDao().update(conversation);
    }

    public ChatDao getChatDao() {
        if (chatDao == null) {
            // The database is chosen by the signed-in user's id, so userCache must be set before
            // the first lookup.
            chatDao = TagSelector.getInstance(application).getDatabase(userCache.userid).getChatDao();
        }
        return chatDao;
    }

    public ConversationDao getConversationDao() {
        if (conversationDao == null) {
            conversationDao = TagSelector.getInstance(application).getDatabase(userCache.userid).getConversationDao();
        }
        return conversationDao;
    }


    /**
     * Undoes initConnection and stops the pool; shutdownNow also tries to interrupt tasks that are
     * already running.
     */
    public void release() {
        if (chatManager != null) {
            chatManager.removeChatListener(chatListener);
        }
        if (chat != null) {
            chat.close();
        }

        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
    }

    //初始化socket对象
    public void initConnection() {
        // In socket mode no ChatManager is set up: only smack is kept, for the socket branches.
        smack = TagSelector.getInstance(application);
        if (!smack.isSocketMode()) {
            // The previous listener and chat are dropped first, so a repeated call does not
            // register the listener twice.
            if (chatManager != null) {
                chatManager.removeChatListener(chatListener);
            }
            if (chat != null) {
                chat.close();
            }
            XMPPTCPConnection connection = smack.xmppConnection;
            // Without an XMPP connection the method returns before creating a chat.
            if (connection == null) {
                return;
            }

            chatManager = ChatManager.getInstanceFor(connection);
            chatManager.addChatListener(chatListener);
            // The listener is registered before this call because Smack's ChatManager notifies its
            // chat listeners when createChat makes a chat; the peer address is remoteId, "@", then
            // ApiUrls.imHost.
            chatManager.createChat(remoteId + "@" + ApiUrls.imHost);
        }
    }

    //发消息
    public void sendText(String toSend) {
        // Stored before anything else because sendTextPacket reads pendingText rather than taking
        // the text as an argument; empty or null text ends the call.
        this.pendingText = toSend;
        if (StringUtil.isEmptyOrNull(pendingText)) {
            return;
        }
        // A failed paid check stops the send before any row is written.
        if (!checkKoufei()) {
            return;
        }
        //创建对象
        ChatTable message = new ChatTable();
        message.type = 0;
        message.remotename = this.remoteName;
        message.remoteid = this.remoteId;
        message.remoteavatar = getRemoteAvatar();
        message.time = DateUtil.getCurrentMS();
        switch (chatType) {
            case 0:
                break;
            case 1:
                message.groupid = this.remoteId;
                message.groupname = this.remoteName;
                break;
        }
        //默认都是自己发的
        message.issend = true;//默认都是自己发的
        message.text = pendingText;
        //获取conversation
        message.success = true;
        // Only the first message of this sender resolves the conversation; later ones reuse
        // conversation.id.
        if (conversation == null) {
            updateConversation(message);
        }
        message.conversation_id = conversation.id;

        // msg_id "0" and success true are the values the row starts with; success is replaced by
        // the real send result below.
        message.msg_id = "0";
        // In async mode nothing is stored locally and the return value of the send is dropped.
        if (asyncUpload) {
            sendTextPacket(message.time);
        } else {
            // The row is inserted before sending so it already has its id when newChatData is
            // posted; the later update records the actual success flag.
            message.id = getChatDao().insert(message);//获取id
            if (messageList != null) {
                messageList.add(message);
                newChatData.tempMessage = null;
            } else {
                newChatData.tempMessage = message;
            }
            // Posted before the network send, while userChatData is posted only after the row
            // holds the result.
            EventBus.getDefault().post(newChatData);
            message.success = sendTextPacket(message.time);
            getChatDao().update(message);
            EventBus.getDefault().post(userChatData);
            updateConversation(message);
        }
    }


    /**
     * Sends pendingText over whichever transport is active; it returns false only when the send
     * throws. time goes into UserInfoXML on the socket route only.
     */
    public boolean sendTextPacket(long time) {
        boolean isChat = chat != null;

        boolean result = true;

        if (isChat) {
            Message packet = new Message();
            // The XMPP packet carries the body plus an extension with avatar time and nickname;
            // userid and time are not included on this route.
            packet.addBody("", this.pendingText);
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            packet.addExtension(userInfoXML);
            try {
                chat.sendMessage(packet);
            } catch (Exception e) {
                result = false;
            }
        } else {
            //创建对象
            ChatMessage chatMessage = new ChatMessage();
            ChatBody chatBody = new ChatBody();
            chatBody.content = this.pendingText;
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            userInfoXML.setUserid(userCache.userid);
            userInfoXML.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfoXML;
            chatMessage.body = chatBody;
            // Addresses a user or a group according to chatType.
            switch (chatType) {
                case 0:
                    chatMessage.setToUserId(this.remoteId);
                    break;
                case 1:
                    chatMessage.setToGroupId(this.remoteId);
                    break;
            }
            try {
                smack.sendMessage(chatMessage.toString());
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Type 1; upload and send run in this call on the caller's thread through sendMediaMessage.
     */
    public void sendImage(String path) {
        sendMediaMessage(1, path, 0);
    }

    /**
     * Type 14, on the same synchronous path as sendImage.
     */
    public void sendVideo(String path) {
        sendMediaMessage(14, path, 0);
    }

    /**
     * Type 2; interval is stored on the row and sent as the FileXML time.
     */
    public void sendVoice(String path, long interval) {
        sendMediaMessage(2, path, interval);
    }


    /**
     * Needs smack, which only initConnection assigns.
     */
    public void disconnect() {
        smack.disconnect();
    }

    /**
     * Prefers the remoteAvatar field and falls back to the avatar already on the message.
     */
    private String getConversationAvatar(ChatTable message) {
        String conversationAvatar;
        if (StringUtil.isEmptyOrNull(remoteAvatar)) {
            conversationAvatar = message.remoteavatar;
        } else {
            conversationAvatar = remoteAvatar;
        }
        return conversationAvatar;
    }

    /**
     * Stores table in the shared currentTable field, then submits RefreshTask with this sender to
     * the pool.
     */
    public void sendExisting(ChatTable table) {
        this.currentTable = table;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new RefreshTask(this));
    }

    //发消息
    public void sendMediaMessage(int type, String path, long interval) {
        // The inputs go into shared fields because sendFileMessage reads messageType, mediaPath
        // and interval from them instead of from parameters.
        messageType = type;
        this.mediaPath = path;
        this.interval = interval;
        // The paid check runs before anything is built; on failure nothing is stored or sent.
        if (!checkKoufei()) {
            return;
        }
        //创建对象
        ChatTable message = new ChatTable();
        message.type = messageType;
        message.remotename = this.remoteName;
        message.remoteid = this.remoteId;
        message.remoteavatar = getRemoteAvatar();
        message.time = DateUtil.getCurrentMS();
        message.reviewcount = reviewCount;
        message.isScreenshoted = false;
        switch (chatType) {
            case 0:
                break;
            case 1:
                message.groupid = this.remoteId;
                message.groupname = this.remoteName;
                break;
        }
        //默认都是自己发的
        message.issend = true;//默认都是自己发的
        message.interval = interval;
        message.file = path;
        // Each kind picks a localized preview text and a fresh upload name made of userid, an
        // underscore, the current milliseconds and an extension; for example user "42" at 123456
        // ms sending voice gets "42_123456.mp3". Unlisted types keep text null and reuse the
        // previous fileName.
        switch (messageType) {
            case 2:
                message.text = activity.getResources().getString(
                        R.string.module_smack_voice);
                fileName = UserCache.getInstance().getCache().userid + "_"
                        + DateUtil.getCurrentMS() + ".mp3";
                break;
            case 1:
                message.text = activity.getResources().getString(
                        R.string.module_smack_pic);
                // Only images are flagged as uploading in async mode, matching the branch below in
                // which images are still inserted locally.
                if (asyncUpload) {
                    message.isUploading = true;
                }
                fileName = UserCache.getInstance().getCache().userid + "_"
                        + DateUtil.getCurrentMS() + ".jpg";
                break;
            case 14:
                message.text = activity.getResources().getString(
                        R.string.module_smack_video);
                fileName = UserCache.getInstance().getCache().userid + "_"
                        + DateUtil.getCurrentMS() + ".mp4";
                break;
            case 15:
                message.text = activity.getResources().getString(
                        R.string.module_smack_gif);
                fileName = UserCache.getInstance().getCache().userid + "_"
                        + DateUtil.getCurrentMS() + ".jpg";
                break;
        }

        message.success = true;
        message.msg_id = "0";
        if (conversation == null) {
            updateConversation(message);
        }
        message.conversation_id = conversation.id;

        // The send time doubles as picture id, both in the field sendFileMessage reads and in the
        // stored row.
        picId = String.valueOf(message.time);
        message.picid = String.valueOf(message.time);

        // In async mode images (type 1) still take the insert-and-update path; every other type
        // only transmits.
        if (asyncUpload && messageType != 1) {
            sendFileMessage(message.time);
        } else {
            message.id = getChatDao().insert(message);//获取id
            if (messageList != null) {
                messageList.add(message);
                newChatData.tempMessage = null;
            } else {
                newChatData.tempMessage = message;
            }
            EventBus.getDefault().post(newChatData);
            message.success = sendFileMessage(message.time);
            getChatDao().update(message);
            updateConversation(message);
        }

        // Runs after the row was updated; it copies the URL onto the in-memory row and clears
        // fileUrl so the next media send uploads its own file.
        if (!StringUtil.isEmptyOrNull(fileUrl)) {
            message.fileurl = fileUrl;
            fileUrl = null;
        }

    }

    /**
     * 上传文件并发送消息包
     */
    public boolean sendFileMessage(long time) {
        // Uploads mediaPath when fileUrl is empty, trying the OSS upload first and
        // FileUploader.uploadMessageFile second, then sends the file packet. It returns false if
        // both uploads fail or the send throws, and true when the send succeeds.
        boolean success;
        boolean needUploadFile = StringUtil.isEmptyOrNull(fileUrl);
        if (needUploadFile) {
            if (uploader == null) {
                uploader = new FileUploader(application);
            }
            if (ossCache == null) {
                ossCache = OssCache.getCache(application);
            }
            success = uploader.uploadFileOssBlocking((BaseActivity) activity, mediaPath, ossCache, fileName);
            if (success) {
                // The URL is the OSS domain, "/", the upload directory, then fileName, with
                // nothing inserted between directory and name; fileName must already be set by
                // sendMediaMessage.
                fileUrl = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + fileName;
            } else {
                UpLoadFileResponse upLoadFileResponse = uploadFile(mediaPath);
                if (upLoadFileResponse == null) {
                    success = false;
                } else {
                    fileUrl = upLoadFileResponse.url;//读取到地址
                    success = true;
                }
            }
        } else {
            // A preset fileUrl, as sendGif sets, is sent as it is.
            success = true;//不用上传文件，视为上传成功
        }

        if (success) {

            // Both transports carry FileXML with type, interval as time, the URL, review count and
            // picid.
            boolean isChat = chat != null;// 私聊
            success = true;
            if (isChat) {
                Message packet = new Message();
                UserInfoXML userInfoXML = new UserInfoXML();
                userInfoXML.setAvatar(userCache.update_avatar_time);
                userInfoXML.setName(userCache.nickname);
                packet.addExtension(userInfoXML);
                FileXML fileXML = new FileXML();
                fileXML.setType(messageType);
                fileXML.setTime(interval);
                fileXML.setFilename(fileUrl);
                fileXML.setReviewcount(reviewCount);
                fileXML.setPicid(picId);
                packet.addExtension(fileXML);
                try {
                    chat.sendMessage(packet);
                } catch (Exception e) {
                    success = false;
                }
            } else {
                //创建对象
                ChatMessage chatMessage = new ChatMessage();
                ChatBody chatBody = new ChatBody();
                chatBody.content = pendingText;
                UserInfoXML userInfoXML = new UserInfoXML();
                userInfoXML.setAvatar(userCache.update_avatar_time);
                userInfoXML.setName(userCache.nickname);
                userInfoXML.setUserid(userCache.userid);
                userInfoXML.setTime(String.valueOf(time));
                chatMessage.userinfo = userInfoXML;
                FileXML fileXML = new FileXML();
                fileXML.setType(messageType);
                fileXML.setTime(interval);
                fileXML.setFilename(fileUrl);
                fileXML.setReviewcount(reviewCount);
                fileXML.setPicid(picId);
                chatMessage.fileinfo = fileXML;

                switch (chatType) {
                    case 0:
                        chatMessage.setToUserId(this.remoteId);
                        break;
                    case 1:
                        chatMessage.setToGroupId(this.remoteId);
                        break;
                }

                try {
                    smack.sendMessage(chatMessage.toString());
                } catch (Exception e) {
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * 发送邀请信息
     */
    public boolean sendInvite(long time) {
        // Invites go only over the socket route; with an XMPP chat it returns false without
        // sending. ticketId, inviteType, valid and roomNumber must be set beforehand.
        boolean isChat = chat != null;// 私聊

        if (isChat) {
            return false;
        } else {
            //创建对象
            ChatMessage chatMessage = new ChatMessage();
            ChatBody chatBody = new ChatBody();
            chatBody.content = pendingText;
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            userInfoXML.setUserid(userCache.userid);
            userInfoXML.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfoXML;
            chatMessage.body = chatBody;

            InviteInfoXML inviteInfoXML = new InviteInfoXML();
            inviteInfoXML.setTicketid(ticketId);
            inviteInfoXML.setInvite_type(inviteType);
            inviteInfoXML.setValied(valid);
            inviteInfoXML.setRoomnumber(roomNumber);

            chatMessage.inviteinfo = inviteInfoXML;

            switch (chatType) {
                case 0:
                    chatMessage.setToUserId(this.remoteId);
                    break;
                case 1:
                    chatMessage.setToGroupId(this.remoteId);
                    break;
            }
            try {
                smack.sendMessage(chatMessage.toString());
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * Fallback upload; the uploader is created lazily and shared with the OSS path.
     */
    public UpLoadFileResponse uploadFile(String filename) {
        if (uploader == null) {
            uploader = new FileUploader(application);
        }
        return uploader.uploadMessageFile(filename);
    }

    /**
     * The async variants only store their inputs and submit SendFileTask to the pool instead of
     * uploading on the caller's thread.
     */
    public void sendImageAsync(String filename) {
        sendMedia(1, filename, 0);
    }

    public void sendVideoAsync(String filename) {
        sendMedia(14, filename, 0);
    }

    /**
     * fileUrl is preset to filename, so when sendFileMessage runs with it still set, it skips
     * uploading and sends filename as the URL.
     */
    public void sendGif(String filename) {
        fileUrl = filename;
        sendMedia(15, filename, 0);
    }

    public void sendVoiceAsync(String path, long interval) {
        sendMedia(2, path, interval);
    }

    /**
     * Created lazily by whichever upload path runs first.
     */
    public FileUploader uploader;

    /**
     * Sets type 3 and the gift fields that sendGiftMessage reads, then submits SendGiftTask.
     */
    public void sendGiftAsync(String giftId, String giftName, String giftCount, String giftPic) {
        messageType = 3;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.giftPic = giftPic;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SendGiftTask(this));
    }


    //发消息
    public void sendLocation() {
        // Location rows use type 4; address, lat, lng and imagePath are read from fields, so the
        // caller sets them first.
        if (!checkKoufei()) {
            return;
        }
        //创建对象
        ChatTable message = new ChatTable();
        message.type = 4;
        message.remotename = this.remoteName;
        message.remoteid = this.remoteId;
        message.remoteavatar = getRemoteAvatar();
        message.time = DateUtil.getCurrentMS();
        message.address = address;
        message.lat = lat;
        message.lng = lng;
        message.file = imagePath;
        switch (chatType) {
            case 0:
                break;
            case 1:
                message.groupid = this.remoteId;
                message.groupname = this.remoteName;
                break;
        }
        //默认都是自己发的
        message.issend = true;//默认都是自己发的
        message.text = address;
        //获取conversation
        message.success = true;
        message.msg_id = "0";
        if (conversation == null) {
            updateConversation(message);
        }
        message.conversation_id = conversation.id;
        // Async mode only transmits; otherwise it follows the insert, notify, send, update and
        // conversation refresh order of sendText.
        if (asyncUpload) {
            sendLocationMessage(message.time);
        } else {
            message.id = getChatDao().insert(message);//获取id
            if (messageList != null) {
                messageList.add(message);
                newChatData.tempMessage = null;
            } else {
                newChatData.tempMessage = message;
            }
            EventBus.getDefault().post(newChatData);
            message.success = sendLocationMessage(message.time);
            getChatDao().update(message);
            EventBus.getDefault().post(userChatData);
            updateConversation(message);
        }

        if (!StringUtil.isEmptyOrNull(fileUrl)) {
            message.fileurl = fileUrl;
            fileUrl = null;
        }
    }


    /**
     * Socket-only: with an XMPP chat it returns false. Otherwise it uploads imagePath under a
     * fresh .jpg name when fileUrl is empty, in the same OSS-then-fallback order as
     * sendFileMessage, and sends a LocationInfoXML whose picpath is the resulting URL.
     */
    public boolean sendLocationMessage(long time) {
        boolean success;
        if (chat != null) { // 私聊
            success = false;
        } else {
            if (StringUtil.isEmptyOrNull(fileUrl)) {

                if (uploader == null) {
                    uploader = new FileUploader(application);
                }
                if (ossCache == null) {
                    ossCache = OssCache.getCache(application);
                }
                fileName = UserCache.getInstance().getCache().userid + "_"
                        + DateUtil.getCurrentMS() + ".jpg";
                success = uploader.uploadFileOssBlocking((BaseActivity) activity, imagePath, ossCache, fileName);
                if (success) {
                    fileUrl = ossCache.upload_file_aliyun_oss_domain + "/" + OssCache.upload_file_aliyun_filedir + fileName;
                } else {
                    UpLoadFileResponse upLoadFileResponse = uploadFile(imagePath);
                    if (upLoadFileResponse == null) {
                        success = false;
                    } else {
                        fileUrl = upLoadFileResponse.url;//读取到地址
                        success = true;
                    }
                }
            } else {
                success = true;//不用上传文件，视为上传成功
            }

            if (success) {//上传成功
                //创建对象
                ChatMessage chatMessage = new ChatMessage();
                ChatBody chatBody = new ChatBody();
                chatBody.content = address;
                UserInfoXML userInfoXML = new UserInfoXML();
                userInfoXML.setAvatar(userCache.update_avatar_time);
                userInfoXML.setName(userCache.nickname);
                userInfoXML.setUserid(userCache.userid);
                userInfoXML.setTime(String.valueOf(time));
                chatMessage.userinfo = userInfoXML;
                chatMessage.body = chatBody;
                LocationInfoXML locationInfoXML = new LocationInfoXML();
                locationInfoXML.setAddress(address);
                // String.valueOf keeps the text as it is, except that a null lat or lng becomes
                // "null".
                locationInfoXML.setLat(String.valueOf(lat));
                locationInfoXML.setLng(String.valueOf(lng));
                locationInfoXML.setPicpath(fileUrl);
                chatMessage.locationinfo = locationInfoXML;

                switch (chatType) {
                    case 0:
                        chatMessage.setToUserId(this.remoteId);
                        break;
                    case 1:
                        chatMessage.setToGroupId(this.remoteId);
                        break;
                }
                try {
                    smack.sendMessage(chatMessage.toString());
                } catch (Exception e) {
                    success = false;
                }
            }
        }
        return success;

    }

    /**
     * Sends the gift fields stored by sendGiftAsync; it returns true once the packet is handed
     * over without an exception and false if sending throws.
     */
    public boolean sendGiftMessage(long time) {
        boolean result = false;
        if (chat != null) { // 私聊
            Message packet = new Message();
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            packet.addExtension(userInfoXML);
            GiftXML giftXML = new GiftXML();
            giftXML.setGiftpic(giftPic);
            giftXML.setGiftname(giftName);
            giftXML.setGiftcount(giftCount);
            giftXML.setGiftid(giftId);
            giftXML.setType(messageType);
            packet.addExtension(giftXML);
            try {
                chat.sendMessage(packet);
            } catch (Exception e) {
                return false;
            }
            return true;
        } else {
            //创建对象
            ChatMessage chatMessage = new ChatMessage();
            ChatBody chatBody = new ChatBody();
            chatBody.content = this.pendingText;
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            userInfoXML.setUserid(userCache.userid);
            userInfoXML.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfoXML;
            GiftXML giftXML = new GiftXML();
            giftXML.setGiftpic(giftPic);
            giftXML.setGiftname(giftName);
            giftXML.setGiftcount(giftCount);
            giftXML.setGiftid(giftId);
            chatMessage.giftinfo = giftXML;

            switch (chatType) {
                case 0:
                    chatMessage.setToUserId(this.remoteId);
                    break;
                case 1:
                    chatMessage.setToGroupId(this.remoteId);
                    break;
            }

            try {
                smack.sendMessage(chatMessage.toString());
            } catch (Exception e) {
                return false;
            }
            result = true;
        }
        return result;

    }

    //发消息
    public void sendMedia(int messageType, String path, long interval) {
        // Stores type, path and interval for SendFileTask and submits it.
        this.messageType = messageType;
        this.mediaPath = path;
        this.interval = interval;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SendFileTask(this));
    }

    /**
     * Chooses an update task by table.type: 0 text, 1, 2, 14 and 15 file, 4 address, 3 gift; any
     * other type submits nothing but still replaces lastTable.
     */
    public void dispatchTable(ChatTable table) {
        this.lastTable = table;
        switch (table.type) {
            case 0:
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new UpdateTextMessageTask(ChatSender.this, table));
                break;
            case 2:
            case 1:
            case 14:
            case 15:
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new UpdateFileMessageTask(ChatSender.this, table));
                break;
            case 4:
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new UpdateAddressMessageTask(ChatSender.this, table));
                break;
            case 3:
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                executor.submit(new UpdateGiftMessageTask(ChatSender.this, table));
                break;
        }
    }

    /**
     * Returns true at once when needKoufei is false; otherwise it returns the result of
     * roomHelper.sendGiftSync(remoteId, koufeiid, "1") and shows a toast on failure when an
     * activity is set.
     */
    public boolean checkKoufei() {

        if (checkResult.needKoufei) {
            if (roomHelper == null) {
                // The activity is cast to BaseActivity, so it must be one when a paid check
                // occurs.
                roomHelper = new RoomManager((BaseActivity) activity);
            }
            boolean suc = roomHelper.sendGiftSync(remoteId, checkResult.koufeiid, "1");
            if (!suc) {
                if (activity != null) {
                    ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.chat_tip_koufei_shibai));
                }
            }
            return suc;
        }

        return true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty or null text ends the call before the pool is created; otherwise SendTextTask is
     * submitted.
     */
    public void sendPendingText(String toSend) {

        this.pendingText = toSend;
        if (StringUtil.isEmptyOrNull(pendingText)) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SendTextTask(ChatSender.this));
    }


    /**
     * Submits InviteMessageTask with this sender.
     */
    public void startSync() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new InviteMessageTask(ChatSender.this));
    }


    /**
     * Submits ReloadTask with this sender.
     */
    public void startReconnect() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new ReloadTask(ChatSender.this));
    }

    /**
     * Sets type 16 and stores money, num and words, which sendBeginMessage puts on the socket
     * message, then submits SendHongbaoTask.
     */
    public void sendMoneyInfo(String money, String num, String words) {
        messageType = 16;

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        this.money = money;
        this.num = num;
        this.words = words;
        executor.submit(new SendHongbaoTask(ChatSender.this));
    }


    /**
     * Submits UpdateTimeTask with position; nothing else in this class reads position.
     */
    public void retrySend(long position) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new UpdateTimeTask(ChatSender.this, position));
    }

    /**
     * 异步发送场次 id
     *
     * @param sid
     */
    public void sendSession(String sid) {
        // sessionId is stored for sendSessionMessage before UpdateLastTimeTask is submitted.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        this.sessionId = sid;

        executor.submit(new UpdateLastTimeTask(ChatSender.this));
    }

    /**
     * Socket-only session notice; with an XMPP chat it reports true without sending. It carries
     * sessionId and the sender info but no body.
     */
    boolean sendSessionMessage(long time) {
        if (chat != null) { // 私聊
            return true;
        } else {
            //创建对象
            ChatMessage chatMessage = new ChatMessage(1);
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            userInfoXML.setUserid(userCache.userid);
            userInfoXML.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfoXML;
            chatMessage.sid = sessionId;

            switch (chatType) {
                case 0:
                    chatMessage.setToUserId(this.remoteId);
                    break;
                case 1:
                    chatMessage.setToGroupId(this.remoteId);
                    break;
            }
            try {
                smack.sendMessage(chatMessage.toString());
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * Same shape as sendSessionMessage, built with ChatMessage(0) and carrying money, num and
     * words from sendMoneyInfo.
     */
    boolean sendBeginMessage(long time) {
        if (chat != null) { // 私聊
            return true;
        } else {
            //创建对象
            ChatMessage chatMessage = new ChatMessage(0);
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            userInfoXML.setUserid(userCache.userid);
            userInfoXML.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfoXML;
            chatMessage.money = money;
            chatMessage.num = num;
            chatMessage.words = words;

            switch (chatType) {
                case 0:
                    chatMessage.setToUserId(this.remoteId);
                    break;
                case 1:
                    chatMessage.setToGroupId(this.remoteId);
                    break;
            }
            try {
                smack.sendMessage(chatMessage.toString());
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * Sends screenshotId and informType, which must be set beforehand, over either transport; it
     * returns true unless sending throws.
     */
    public boolean sendInform(long time) {
        boolean isChat = chat != null;// 私聊
        if (isChat) {
            Message packet = new Message();
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            packet.addExtension(userInfoXML);
            InformXML informXML = new InformXML();
            informXML.setPicscreenshotid(screenshotId);
            informXML.setInformtype(informType);
            packet.addExtension(informXML);
            try {
                chat.sendMessage(packet);
            } catch (Exception e) {
                return false;
            }
            return true;
        } else {
            //创建对象
            ChatMessage chatMessage = new ChatMessage();
            ChatBody chatBody = new ChatBody();
            UserInfoXML userInfoXML = new UserInfoXML();
            userInfoXML.setAvatar(userCache.update_avatar_time);
            userInfoXML.setName(userCache.nickname);
            userInfoXML.setUserid(userCache.userid);
            userInfoXML.setTime(String.valueOf(time));
            chatMessage.userinfo = userInfoXML;
            chatMessage.body = chatBody;
            InformXML informXML = new InformXML();
            informXML.setPicscreenshotid(screenshotId);
            informXML.setInformtype(informType);
            chatMessage.informinfo = informXML;

            switch (chatType) {
                case 0:
                    chatMessage.setToUserId(this.remoteId);
                    break;
                case 1:
                    chatMessage.setToGroupId(this.remoteId);
                    break;
            }

            try {
                smack.sendMessage(chatMessage.toString());
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }
}
