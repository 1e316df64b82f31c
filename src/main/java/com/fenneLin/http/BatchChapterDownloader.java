/*
 * Downloads a range of a book's chapters one after another in the background and writes each one
 * to bookCachePath plus the chapter index plus ".ibe". The caller runs init, may call
 * bindListener, and then calls start. start takes a dispatcher and calls downloadNext, which skips
 * cached files, requests a chapter that is in the list, or first fetches the chapter-list page
 * that holds it. Each HTTP reply comes back through onComplete, which decodes it, saves it and
 * calls notifyResult. notifyResult counts the outcome, messages the listener Handler and schedules
 * the next step on delayHandler. A negative result ends the run: it stops the dispatcher and
 * clears the singleton.
 */
package com.fenneLin.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import vendor.reader.core.chapter.xml.parser.ContentParser;

import com.fenneLin.application.MyApplication;
import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.BookStoreApi;
import com.fenneLin.config.Config;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.content.decrypt.ContentDecryptor;
import com.fenneLin.json.JsonWrapper;
import com.fenneLin.storage.FileSaver;
import com.fenneLin.syn.InforSyn;
import com.fenneLin.tools.CryptoUtil;
import com.fenneLin.tools.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class BatchChapterDownloader implements ResponseListener {
    /**
     * The single live run. It is set back to null when a run ends or stop is called; isIdle
     * reports this, and it makes late onComplete calls return early.
     */
    private static BatchChapterDownloader instance = null;
    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper; it spaces
     * out the steps between chapters.
     */
    private Handler delayHandler;
    private List<BookMeta.MBookContent> chapterList;
    private Handler listener;
    /**
     * Consecutive failures on the current chapter. Any successful save resets it to 0, and
     * downloadNext ends the run once it reaches 3.
     */
    private int failCount;
    /**
     * Exclusive upper bound for currentIndex; start caps it at totalChapters.
     */
    private int lastIndex;
    private Object bookId;
    private String bookCachePath;
    private int totalChapters;
    /**
     * The number of chapters this run expects to fetch, sent as arg2 in every listener message.
     */
    private int remainingCount;
    /**
     * Index of the chapter being handled. Every save names its file from this value, not from the
     * index of the chapter attached to the request.
     */
    private int currentIndex;
    /**
     * Copied onto each chapter before it is fetched; a value of -1 selects the JSON reply branch
     * in onComplete.
     */
    private int origin;
    private int successCount;
    /**
     * Set by onPayConfirmed. Once it is true, later pay prompts in onComplete are skipped and the
     * order URL is requested directly.
     */
    private boolean payConfirmed;
    private RequestDispatcher requestThread;
    /**
     * Passed as the id of each new HttpRequest; onComplete switches on that id when the reply
     * returns.
     */
    private int currentRequestType;
    /**
     * Reused for each chapter's text and cleared with setLength(0) before each new chapter is
     * built.
     */
    private StringBuilder contentBuffer;

    public BatchChapterDownloader() {
        this.delayHandler = new Handler();
        this.successCount = 0;
        this.payConfirmed = false;
    }

    /**
     * Returns the current run, and creates a fresh downloader after a previous run has cleared the
     * field.
     */
    public static BatchChapterDownloader getInstance() {
        if (instance == null) {
            instance = new BatchChapterDownloader();
        }
        return instance;
    }

    /**
     * A negative aReason ends the run. -1 means finished; -2, -3 and -4 end without a toast;
     * anything below -4 (downloadNext and the page parser use Integer.MIN_VALUE) also shows an
     * error toast. Otherwise, 0 is a saved chapter, 2 is a chapter already on disk and 1 is a
     * failure.
     */
    private void notifyResult(int aReason) {
        Logger.log("aReason = " + aReason);
        if (aReason < 0) {
            if (this.listener != null) {
                // The message's what is the reason code itself, so the listener can tell
                // completion apart from each kind of stop.
                Message msg = this.listener.obtainMessage(aReason, this.successCount, this.remainingCount);
                this.listener.sendMessage(msg);
            }
            if (aReason == -1) {
                Toast.makeText(MyApplication.getContext().getApplicationContext(), "后台批量下载全部完成", Toast.LENGTH_SHORT).show();
            } else if (aReason < -4) {
                Toast.makeText(MyApplication.getContext().getApplicationContext(), "后台批量下载已停止：网络或服务异常", Toast.LENGTH_SHORT).show();
            }
            // The dispatcher is stopped and the singleton dropped even when no listener is bound.
            HttpManager.stopDispatcher(this.requestThread);
            instance = null;
            return;
        }
        // A chapter found on disk (2) counts as a success just like a fresh save (0), and both
        // send a what=1 progress message.
        if (aReason == 0 || aReason == 2) {
            this.successCount += 1;
            if (this.listener != null) {
                Message msg = this.listener.obtainMessage(1, this.successCount, this.remainingCount);
                this.listener.sendMessage(msg);
            }
        } else if (aReason == 1) {
            this.failCount += 1;
            Logger.log("iBgDownErr = " + this.failCount);
        }
        // After a cached chapter, FetchCurrentRunnable is posted after 100 ms. Every other case
        // posts DownloadNextRunnable after OnlineParams.iBatchDownDelay.
        if (aReason == 2) {
            this.delayHandler.postDelayed(new FetchCurrentRunnable(this), 100);
        } else {
            this.delayHandler.postDelayed(new DownloadNextRunnable(this), OnlineParams.iBatchDownDelay);
        }
    }

    /**
     * Rebinds or detaches the listener of a running batch. A null aBookId or the same book id
     * attaches aListener; a different book clears the listener so it gets no messages. Both ids
     * are cast to Long, so bookId must hold a Long. Does nothing when no run is active.
     */
    public static void setListener(Handler aListener, Object aBookId) {
        if (instance == null) {
        } else if (aBookId == null || ((Long) instance.bookId).longValue() == ((Long) aBookId).longValue()) {
            instance.listener = aListener;
        } else {
            instance.listener = null;
        }
    }

    /**
     * The request carries the chapter as its extra so onComplete can read its origin, key, secret
     * and title. It goes through HttpManager's shared enqueue rather than this run's dispatcher.
     */
    private void fetchChapterContent(BookMeta.MBookContent chapter) {
        this.currentRequestType = 100003;
        chapter.origin = this.origin;
        HttpManager.getInstance().enqueue(
                new HttpRequest(this.currentRequestType, chapter.url, HttpMethod.METHOD_GET, this, chapter.key, chapter),
                false);
    }

    /**
     * Requests an order URL after a pay prompt. The reply is handled like a chapter reply under id
     * 100013, with the chapter at currentIndex as its extra.
     */
    private void requestUrl(String urlPath) {
        this.currentRequestType = 100013;
        HttpManager.startRequest(this.requestThread,
                new HttpRequest(this.currentRequestType, OnlineParams.host + urlPath, HttpMethod.METHOD_GET, this, findChapter(this.currentIndex)));
    }

    /**
     * Linear search by each chapter's own index field rather than list position, because
     * chapterList may hold only one page of chapters. Returns null when the list is null or has no
     * match.
     */
    private BookMeta.MBookContent findChapter(int chapterIndex) {
        if (this.chapterList != null) {
            int size = this.chapterList.size();
            int i = 0;
            while (i < size) {
                BookMeta.MBookContent ch = this.chapterList.get(i);
                if (chapterIndex != ch.index) {
                    i += 1;
                } else {
                    return ch;
                }
            }
        }
        return null;
    }

    /**
     * Handles the reply to a content URL (id 100109). The title from
     * response.chapter_info.chapter_name starts the buffer. Then the text of the first contents
     * element inside chapter_info.content is parsed again by ContentParser and appended. An empty
     * reply, empty contents text or any exception reports failure 1.
     */
    private void parseChapterResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // 从API响应中提取章节内容
                JsonWrapper wrapper = new JsonWrapper(response);
                JsonWrapper responseJson = wrapper.optObject("response");
                JsonWrapper chapterInfo = responseJson.optObject("chapter_info");
                
                if (this.contentBuffer == null) {
                    this.contentBuffer = new StringBuilder();
                }
                this.contentBuffer.setLength(0);
                
                String chapterTitle = chapterInfo.optString("chapter_name", "");
                if (chapterTitle.length() > 0) {
                    this.contentBuffer.append(chapterTitle);
                    this.contentBuffer.append('\n');
                }
                
                // 提取content中的XML
                String contentXml = chapterInfo.getString("content");
                ByteArrayInputStream inputStream = new ByteArrayInputStream(contentXml.getBytes());
                
                // 解析XML以提取contents部分
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                
                int event = parser.getEventType();
                String contentsXml = "";
                
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("contents")) {
                            // nextText returns the element's text, which is itself XML, and the
                            // scan stops at the first match.
                            contentsXml = parser.nextText();
                            break;
                        }
                    }
                    event = parser.next();
                }
                
                inputStream.close();
                
                // 如果成功提取到contents XML，进行解析
                if (!TextUtils.isEmpty(contentsXml)) {
                    ByteArrayInputStream contentInputStream = new ByteArrayInputStream(contentsXml.getBytes());
                    ContentParser contentParser = new ContentParser();
                    boolean ok = contentParser.parse(contentInputStream);
                    
                    if (ok) {
                        this.contentBuffer.append(contentParser.getText());
                    }
                    
                    contentInputStream.close();
                    
                    // 保存到文件
                    String savePath = this.bookCachePath + currentIndex + ".ibe";
                    // A null return from FileSaver.save is treated as a failed save (1). A saved
                    // file clears failCount and reports 0.
                    savePath = FileSaver.save(savePath, this.contentBuffer);
                    
                    if (savePath != null) {
                        this.failCount = 0;
                    }
                    
                    notifyResult(savePath == null ? 1 : 0);
                } else {
                    notifyResult(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyResult(1);
            }
        } else {
            notifyResult(1);
        }
    }

    /**
     * True when no run is active, that is, after stop or after any terminal notifyResult.
     */
    public static boolean isIdle() {
        return instance == null;
    }

    /**
     * Ends a run from outside without messaging the listener. Replies still in flight are then
     * ignored, because onComplete checks instance.
     */
    public static void stop() {
        if (instance != null) {
            HttpManager.stopDispatcher(instance.requestThread);
            instance = null;
        }
    }

    /**
     * Moves to the next chapter only when the last one succeeded. With 1 or 2 failures it retries
     * the same index; at 3 it resets failCount and ends with Integer.MIN_VALUE.
     */
    final void downloadNext() {
        if (this.failCount == 0) {
            this.currentIndex += 1;
        } else if (this.failCount >= 3) {
            this.failCount = 0;
            notifyResult(Integer.MIN_VALUE);
            return;
        }
        // lastIndex is exclusive, so reaching it finishes the run with -1.
        if (this.currentIndex < this.lastIndex) {
            Logger.log("2 bg check = " + this.currentIndex);
            String chapterPath = this.bookCachePath + (this.currentIndex + ".ibe");
            File chapterFile = new File(chapterPath);
            // A chapter that is already cached is not downloaded again.
            if (chapterFile.exists()) {
                notifyResult(2);
                return;
            }
            BookMeta.MBookContent chapter = findChapter(this.currentIndex);
            if (chapter != null) {
                fetchChapterContent(chapter);
                return;
            }
            // The chapter is not in the current list, so the page that holds it is requested
            // first. The 100116 reply then replaces chapterList and fetches the current chapter.
            this.currentRequestType = 100116;
            // page-aligned offset of the chapter list containing the current chapter
            int pageOffset = (this.currentIndex / Config.BookSec.iBookContentPageSize) * Config.BookSec.iBookContentPageSize;
            // For example, with a page size of 20, index 47 gives offset 40 and count 20. The
            // offset travels as the request extra so the reply can be parsed against it.
            HttpManager.startRequest(this.requestThread,
                    new HttpRequest(this.currentRequestType, OnlineParams.host + "/free_book/chapters?"
                            + ("id=" + this.bookId + "&") + ("origin=" + this.origin + "&") + ("offset=" + pageOffset + "&")
                            + ("count=" + Config.BookSec.iBookContentPageSize),
                            HttpMethod.METHOD_GET, this, Integer.valueOf(pageOffset)));
            return;
        }
        notifyResult(-1);
    }

    /**
     * Does nothing when currentIndex is not in chapterList.
     */
    private void fetchCurrentChapter() {
        BookMeta.MBookContent currentChapter = findChapter(this.currentIndex);
        if (currentChapter != null) {
            fetchChapterContent(currentChapter);
        }
    }

    /**
     * Instance counterpart of setListener, with no book check. Bind before start to receive the
     * first progress message.
     */
    public final void bindListener(Handler aListener) {
        this.listener = aListener;
    }

    /**
     * Must run before start, which reads totalChapters. bookId, origin and the cache path feed
     * every request and file.
     */
    public final void init(Object aBookId, int aOrigin, int aTotalChapters, String aCachePath) {
        this.bookId = aBookId;
        this.origin = aOrigin;
        this.totalChapters = aTotalChapters;
        this.bookCachePath = aCachePath;
    }

    /**
     * aCurrentIndex is the last chapter already handled, because downloadNext advances before its
     * first fetch. Example: with 100 chapters, aCurrentIndex 10 and aCount 20 give lastIndex 31
     * and chapters 11 to 30. aCount 200 caps lastIndex at 100 and remainingCount at 89. aCount -1
     * means up to the end of the book.
     */
    public final void start(List<BookMeta.MBookContent> aChapters, int aCount, int aCurrentIndex) {
        this.remainingCount = aCount;
        // A private copy, because a 100116 reply clears and refills it.
        this.chapterList = new ArrayList<BookMeta.MBookContent>();
        this.chapterList.addAll(aChapters);
        this.currentIndex = aCurrentIndex;
        if (aCount == -1) {
            this.lastIndex = this.totalChapters;
            this.remainingCount = this.totalChapters - (aCurrentIndex + 1);
        } else {
            this.lastIndex = aCurrentIndex + 1 + aCount;
            if (this.lastIndex > this.totalChapters) {
                this.lastIndex = this.totalChapters;
                this.remainingCount = this.totalChapters - (aCurrentIndex + 1);
            }
        }
        if (this.listener != null) {
            Message msg = this.listener.obtainMessage(1, this.successCount, this.remainingCount);
            this.listener.sendMessage(msg);
        }
        // The dispatcher must be set before downloadNext, which may send the page request through
        // it.
        this.requestThread = HttpManager.getInstance().getDispatcher();
        downloadNext();
    }

    /**
     * Answers the what=2 pay prompt. A true confirmation requests the order URL and is remembered
     * for the rest of the run; a refusal ends the run with -4.
     */
    public final void onPayConfirmed(boolean aConfirmed, String aOrderUrl) {
        this.payConfirmed = aConfirmed;
        Logger.log("iPayConfirmed = " + this.payConfirmed);
        if (this.payConfirmed) {
            requestUrl(aOrderUrl);
        } else {
            notifyResult(-4);
        }
    }

    /**
     * Any non-200 result counts as failure 1. Ids 100003 (chapter) and 100013 (order URL) share
     * the decoding path; 100109 is a content URL reply and 100116 a chapter-list page.
     */
    @Override
    public final void onComplete(int reqId, int result, Object payload, Object extra) {
        // A stopped run ignores late replies.
        if (instance == null) {
        } else if (result != 200) {
            notifyResult(1);
        } else {
            switch (reqId) {
                case 100003:
                case 100013:
                    String response = (String) payload;
                    boolean fromOrder = reqId == 100013;
                    if (!TextUtils.isEmpty(response)) {
                        BookMeta.MBookContent chapter = (BookMeta.MBookContent) extra;
                        // With origin -1, the reply is JSON with success, data and code fields.
                        // Other origins carry content that ContentDecryptor opens with the
                        // chapter's key and secret.
                        if (chapter.origin == -1) {
                            try {
                                JsonWrapper wrapper = new JsonWrapper(response);
                                if (wrapper.getBoolean("success")) {
                                    JsonWrapper data = wrapper.getObject("data");
                                    if (data != null) {
                                        int type = data.optInt("contentType", 0);
                                        String content = data.optString("content", "");
                                        // contentType 1 means content is a URL, which is fetched
                                        // under id 100109 with the fromOrder flag as extra.
                                        if (type == 1) {
                                            this.currentRequestType = 100109;
                                            HttpManager.startRequest(this.requestThread,
                                                    new HttpRequest(this.currentRequestType, content, HttpMethod.METHOD_GET, this,
                                                            Boolean.valueOf(fromOrder)));
                                            return;
                                        }
                                        if (this.contentBuffer == null) {
                                            this.contentBuffer = new StringBuilder();
                                        }
                                        this.contentBuffer.setLength(0);
                                        String name = data.optString("name", "");
                                        if (name.length() > 0) {
                                            this.contentBuffer.append(name);
                                            this.contentBuffer.append('\n');
                                        }
                                        String encryptKey = data.getString("encryptKey");
                                        // ISO-8859-1 maps each char 0 to 255 to one byte, so the
                                        // string turns back into its raw bytes before decryption.
                                        byte[] temp = content.getBytes("ISO-8859-1");
                                        temp = CryptoUtil.decrypt(temp, KeyDecoder.decodeKey(encryptKey));
                                        this.contentBuffer.append(new String(temp));
                                        String savePath = this.bookCachePath + this.currentIndex + ".ibe";
                                        savePath = FileSaver.save(savePath, this.contentBuffer);
                                        if (savePath != null) {
                                            this.failCount = 0;
                                        }
                                        notifyResult(savePath == null ? 1 : 0);
                                        return;
                                    }
                                } else {
                                    // Code 1 with data.type 1 or 3 is a pay-required reply, and
                                    // any other type ends the run with -3. Code 2 ends it with -2.
                                    // Other codes fall through to failure 1.
                                    int state = wrapper.getInt("code");
                                    if (state == 1) {
                                        JsonWrapper dataWrapper = wrapper.getObject("data");
                                        int type = dataWrapper.getInt("type");
                                        if (type == 1 || type == 3) {
                                            // The order is message, order URL, button label, then
                                            // the user's nickname.
                                            List<Object> payinfo = new ArrayList<Object>(4);
                                            payinfo.add(dataWrapper.getText("msg"));
                                            String text = dataWrapper.getText("orderUrl");
                                            payinfo.add(text);
                                            payinfo.add("确认订购");
                                            payinfo.add(InforSyn.getInstance().getUser().getNickName());
                                            // The order is placed without asking when the pay tip
                                            // is off, when payment is already confirmed, or when
                                            // no listener is bound to ask. Otherwise the run waits
                                            // for onPayConfirmed.
                                            if (!OnlineParams.iBgBatchDownPayTip || this.payConfirmed) {
                                                requestUrl(text);
                                                return;
                                            } else if (this.listener != null) {
                                                Message msg = this.listener.obtainMessage(2, payinfo);
                                                this.listener.sendMessage(msg);
                                                return;
                                            } else {
                                                requestUrl(text);
                                                return;
                                            }
                                        }
                                        notifyResult(-3);
                                        return;
                                    } else if (state == 2) {
                                        this.failCount = 0;
                                        notifyResult(-2);
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors fall through to notifyResult(1) below.
                                e.printStackTrace();
                            }
                        } else {
                            ContentDecryptor decryptor = new ContentDecryptor();
                            // A failed decrypt also falls through to failure 1.
                            if (decryptor.decrypt(response, chapter.key, chapter.secret)) {
                                if (this.contentBuffer == null) {
                                    this.contentBuffer = new StringBuilder();
                                }
                                this.contentBuffer.setLength(0);
                                // This branch takes the heading from chapter.title instead of from
                                // a name in the reply.
                                this.contentBuffer.append(chapter.title);
                                this.contentBuffer.append('\n');
                                this.contentBuffer.append(decryptor.getText());
                                String savePath = this.bookCachePath + this.currentIndex + ".ibe";
                                savePath = FileSaver.save(savePath, this.contentBuffer);
                                if (savePath != null) {
                                    this.failCount = 0;
                                }
                                notifyResult(savePath == null ? 1 : 0);
                                return;
                            }
                        }
                    }
                    notifyResult(1);
                    return;
                case 100109:
                    parseChapterResponse((String) payload);
                    return;
                // The extra is the page offset set in downloadNext. A non-empty page replaces
                // chapterList and fetches the current chapter; an empty page finishes the run with
                // -1. A parse failure or exception ends it with Integer.MIN_VALUE.
                case 100116:
                    String batchResponse = (String) payload;
                    try {
                        JsonWrapper data = new JsonWrapper(batchResponse).optObject("data");
                        int offset = ((Integer) extra).intValue();
                        ArrayList<BookMeta.MBookContent> chapters = new ArrayList<BookMeta.MBookContent>();
                        if (BookStoreApi.parseChapters(offset, data, chapters)) {
                            if (chapters.size() > 0) {
                                this.chapterList.clear();
                                this.chapterList.addAll(chapters);
                                fetchCurrentChapter();
                                return;
                            }
                            notifyResult(-1);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyResult(Integer.MIN_VALUE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Batch requests ignore progress updates.
     */
    @Override
    public final void onUpdate(int reqId, int progress, int total, Object extra) {
    }
}
