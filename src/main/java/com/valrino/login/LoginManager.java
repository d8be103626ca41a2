/*
 * Keeps one process-wide registry of SdkAdapter agents and forwards login, sharing, invite,
 * page-launch and activity lifecycle calls to them by integer channel id. init runs once, first
 * triggered by activityOnCreate. It reads a config path from ConfigStore and loads a list of XML
 * entries through EncryptedAssetLoader. It takes one class name from each entry, instantiates each
 * class that extends SdkAdapter by reflection, and adds it to the agent list from a runnable
 * handed to the adapter. It then reads an asset XML to pick the default channel id, and most
 * public operations post their work through HandlerUtils.post2 and look the adapter up with
 * getAgent on each call.
 */
package com.valrino.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.adapter.SdkAdapter;

import app.common.lang.text.codec.ByteStringDecoder;
import app.common.lang.text.codec.StringDecoder;
import app.service2.ConfigCallback;
import app.service2.ConfigHolder;
import app.service2.StringCallback;
import app.sdk.core.platform.config.ConfigStore;
import app.core.HostState;
import app.assets.util.AppLog;
import app.assets.util.EncryptedAssetLoader;
import app.assets.util.HandlerUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class LoginManager
{
    /**
     * Static and shared by every instance; loadAgentClassNames clears and refills it, and init
     * walks it to load each agent. The braces create an empty anonymous subclass of ArrayList.
     */
    private static final List<String> agentClassNames = new ArrayList<String>()
    {
    };
    /**
     * Created lazily by getInstance with an unsynchronized null check.
     */
    private static LoginManager instance = null;
    /**
     * Callbacks waiting for the app id. It is created on the first registerWxConfigCallback call.
     * Copy-on-write iteration lets notifyWxConfigCallbacks remove entries inside its loop without
     * a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;
    /**
     * Filled from runnables passed to each adapter's postRunnable and read by getAgent and the
     * lifecycle forwarders. Order of addition decides which adapter getAgent returns when two
     * share a channel id.
     */
    private List<SdkAdapter> agents = new ArrayList<SdkAdapter>();
    /**
     * Read and written only inside init's synchronized block; once true, init returns at once.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs, so getDefaultAgent called earlier looks up channel id 0.
     */
    private int defaultAgentType = 0;

    /**
     * Hands the current wxAppid to each waiting callback and removes it, so a queued callback
     * hears the value once. The lock is the class object, not the instance.
     */
    private void notifyWxConfigCallbacks()
    {
        synchronized (LoginManager.class)
        {
            // The list is still null when no callback has ever been registered; nothing is
            // delivered and the method only logs.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0)
            {
                AppLog.debug(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 118));
                return;
            }

            for (StringCallback iter : wxConfigCallbacks)
            {

                iter.onResult(wxAppid);
                // The loop walks a snapshot, so removal does not skip entries. A callback added
                // twice appears twice in the snapshot, so it is called twice and both copies are
                // removed.
                wxConfigCallbacks.remove(iter);
            }
        }
    }

    /**
     * Rebuilds agentClassNames from a config-named list of XML strings. A null context returns
     * before the clear, which leaves any earlier names in place.
     */
    private void loadAgentClassNames(Context context)
    {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 193), ByteStringDecoder.decode(new byte[]{}, 45));
        if (context == null)
        {
            return;
        }
        // Clearing first means a repeated call does not duplicate names; it is reached only with a
        // non-null context.
        agentClassNames.clear();
        try
        {
            try
            {
                String configPath = ConfigStore.getInstance().getValue(ByteStringDecoder.decode(new byte[]{}, 230));
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 47), ByteStringDecoder.decode(new byte[]{}, 39) + configPath);
                // Either a null or an empty result leaves the list empty after the clear and
                // returns early.
                final List<String> classes = EncryptedAssetLoader.loadByMode(context, configPath);
                AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 0), ByteStringDecoder.decode(new byte[]{}, 93) + classes);
                if (classes == null)
                {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 79));
                    return;
                }
                if (classes.size() == 0)
                {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 79));
                    return;
                }
                // every entry is an XML document naming one agent class
                for (String iter : classes)
                {
                    DocumentBuilderFactory e = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = e.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn each entry back into
                    // bytes for the parser.
                    Document document = db.parse(new ByteArrayInputStream(iter.getBytes()));
                    Element root = document.getDocumentElement();
                    if (root == null)
                    {
                        continue;
                    }
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 4));
                    // Only the first element with the looked-up tag is used. Entries with no such
                    // element are skipped without error, because item(0) returns null on an empty
                    // node list.
                    Node child = root.getElementsByTagName(ByteStringDecoder.decode(new byte[]{}, 133)).item(0);
                    if (child == null)
                    {
                        continue;
                    }
                    agentClassNames.add(child.getTextContent());
                    AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 4), ByteStringDecoder.decode(new byte[]{}, 144) + child.getTextContent());
                }
            }
            catch (IOException e)
            {
                // An IOException, parser or SAX failure on one entry ends the whole loop. Names
                // added for earlier entries remain in the list.
                e.printStackTrace();
            }
            catch (ParserConfigurationException e)
            {
                e.printStackTrace();
            }
            catch (SAXException e)
            {
                e.printStackTrace();
            }
        }
        catch (Throwable e)
        {
            // Any other throwable is logged and rethrown out of init. Because init sets inited
            // before calling here, init does not run the load again.
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 202));
            throw e;
        }
        AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 36));
    }

    /**
     * Loads one adapter class through this class's own class loader. Names whose class does not
     * extend SdkAdapter are ignored. Any exception, such as a missing class or no accessible
     * no-arg constructor for newInstance, is swallowed, so that agent is simply absent.
     */
    private void loadAgent(String className)
    {
        AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 186), ByteStringDecoder.decode(new byte[]{}, 115) + className);
        if (className == null)
        {
            return;
        }
        final Class<SdkAdapter> base = SdkAdapter.class;
        Class<?> myself = getClass();
        final ClassLoader loader = myself.getClassLoader();
        try
        {
            Class<?> fomo = loader.loadClass(className);
            if (!base.isAssignableFrom(fomo))
            {
                return;
            }
            final SdkAdapter agent = (SdkAdapter) fomo.newInstance();
            AppLog.debugMessage(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 182));
            // The new adapter is not added to agents here but inside the runnable given to its
            // postRunnable. It appears in getAgent results only once the adapter runs that
            // runnable, which may be after init returns.
            agent.postRunnable(HostState.getManager().getAdContext(), new Runnable()
            {
                @Override
                public void run()
                {
                    AppLog.debugMessage(ByteStringDecoder.decode(new byte[]{}, 24), ByteStringDecoder.decode(new byte[]{}, 233) + className);
                    agents.add(agent);
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    public static LoginManager getInstance()
    {
        if (instance == null)
        {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Each lifecycle forwarder passes the call to every adapter in agents, in list order. An
     * adapter that joins the list later misses earlier events.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onConfigChanged(activity, newConfig);
        }
    }

    /**
     * This is the only forwarder that calls init, so the agent list is empty for lifecycle calls
     * made before activityOnCreate. The saved-state bundle is passed to adapters as null.
     */
    public void activityOnCreate(Activity activity)
    {
        init();
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityCreate(activity, null);
        }
    }

    public void activityOnDestroy(Activity activity)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityPause(activity);
        }
    }

    public void activityOnRestart(Activity activity)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityRestart(activity);
        }
    }

    public void activityOnResume(Activity activity)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityStop(activity);
        }
    }

    public void activityonStart(Activity activity)
    {
        for (final SdkAdapter iter : agents)
        {
            iter.onActivityStart(activity);
        }
    }

    /**
     * Looks up the adapter by channel id and passes the permission data plus a callback. When no
     * adapter has that id, nothing happens.
     */
    public void askPeopleForSomething(int type, String[] names, String fallback, String message, int agent)
    {
        SdkAdapter adapter = getInstance().getAgent(agent);
        if (adapter != null)
        {
            adapter.onRequestPermissionsResult(type, names, fallback, message, new ConfigCallback()
            {
                @Override
                public void onConfig(ConfigHolder config)
                {
                    config.setParams(new HashMap<String, String>());
                    throw null;
                }
            });
        }
    }

    /**
     * Linear scan returning the first adapter whose getChannelId equals type. It returns null when
     * none matches, including before init or before adapters have run their add runnables.
     */
    public SdkAdapter getAgent(int type)
    {
        for (SdkAdapter iter : agents)
        {
            if (iter.getChannelId() == type)
            {
                return iter;
            }
        }
        return null;
    }

    /**
     * Returns the adapter for the id chosen in init: 0 before init, otherwise 1 unless the asset
     * selects 2, 3 or 4.
     */
    public SdkAdapter getDefaultAgent()
    {
        return getAgent(defaultAgentType);
    }

    /**
     * Returns null when no adapter has the channel id or the adapter's getAccount gives null.
     */
    public HashMap<String, String> getLoginResult(int agent)
    {
        SdkAdapter agentObj = getInstance().getAgent(agent);
        if (agentObj != null)
        {
            ConfigHolder holder = agentObj.getAccount();
            if (holder != null)
            {
                holder.setParams(new HashMap<String, String>());
                throw null;
            }
        }
        return null;
    }

    /**
     * Same lookup as getLoginResult but reading the adapter's getUserInfo; null covers both a
     * missing adapter and a null holder.
     */
    public HashMap<String, String> getUserInfo(int agent)
    {
        SdkAdapter agentObj = getInstance().getAgent(agent);
        if (agentObj != null)
        {
            ConfigHolder holder = agentObj.getUserInfo();
            if (holder != null)
            {
                holder.setParams(new HashMap<String, String>());
                throw null;
            }
        }
        return null;
    }

    /**
     * One-time setup guarded by the instance lock. inited is set before any loading, so a later
     * call returns at once even if loading threw.
     */
    public void init()
    {
        synchronized (this)
        {
            if (inited)
            {
                return;
            }
            inited = true;
            // The context comes from HostState's manager; a null one leaves the class-name list as
            // it was.
            loadAgentClassNames(HostState.getManager().getAdContext());
            for (final String iter : agentClassNames)
            {
                loadAgent(iter);
            }
            // 1 is the result whenever the asset is missing, unreadable, lacks the element or its
            // text matches none of the four choices.
            defaultAgentType = 1;
            try
            {
                InputStream inputSource = HostState.getManager().getAdContext().getAssets().open(ByteStringDecoder.decode(new byte[]{}, 254));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                Document document = documentBuilder.parse(inputSource);
                Element root = document.getDocumentElement();
                if (root != null)
                {
                    // The first element with this tag supplies the text. It is compared
                    // case-insensitively against four strings in turn, mapping to 1, 2, 3 and 4,
                    // and the first match wins. For example, text equal to the third string
                    // ignoring case gives 3.
                    Node node = root.getElementsByTagName(ByteStringDecoder.decode(new byte[]{}, 225)).item(0);
                    if (node != null)
                    {
                        String link = node.getTextContent();

                        if (link.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 182)))
                        {
                            defaultAgentType = 1;
                        }

                        else if (link.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 31)))
                        {
                            defaultAgentType = 2;
                        }

                        else if (link.equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 110)))
                        {
                            defaultAgentType = 3;
                        }

                        else if (link.equalsIgnoreCase(ByteStringDecoder.decode(new byte[]{}, 254)))
                        {
                            defaultAgentType = 4;
                        }

                    }
                }

            }

            catch (Exception e)
            {
                // keep the default agent type
            }
        }
    }

    /**
     * Runs on the handler used by HandlerUtils.post2. The presence check and the channel lookup
     * read keys from separate decode calls. Integer.parseInt throws NumberFormatException inside
     * the posted runnable for a non-numeric value. The adapter's submitData result is ignored by
     * an empty callback.
     */
    public void invite(HashMap<String, String> params)
    {

        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                if (params != null && params.get(ByteStringDecoder.decode(new byte[]{}, 117)) != null)
                {
                    SdkAdapter agent = LoginManager.getInstance().getAgent(Integer.parseInt(params.get(ByteStringDecoder.decode(new byte[]{}, 121))));
                    if (agent != null)
                    {
                        agent.submitData(params, new ConfigCallback()
                        {
                            @Override
                            public void onConfig(ConfigHolder config)
                            {
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns Boolean.FALSE when params is null, the checked key
     * is absent or no adapter matches; otherwise it returns the adapter's isInviteEnabled. A
     * non-numeric id throws NumberFormatException to the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> params)
    {
        if (params != null && params.get(ByteStringDecoder.decode(new byte[]{}, 167)) != null)
        {
            SdkAdapter agent = LoginManager.getInstance().getAgent(Integer.parseInt(params.get(ByteStringDecoder.decode(new byte[]{}, 13))));
            if (agent != null)
            {
                return (agent.isInviteEnabled());
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Reports the adapter's isInitialized and returns false when no adapter has the channel id.
     */
    public boolean isInited(int type)
    {
        SdkAdapter adapter = getInstance().getAgent(type);
        if (adapter != null)
        {
            return adapter.isInitialized();
        }
        return false;
    }

    /**
     * Reports the adapter's isLoggedIn; false when no adapter has the channel id.
     */
    public boolean isLogined(int type)
    {
        SdkAdapter adapter = getInstance().getAgent(type);
        if (adapter != null)
        {
            return adapter.isLoggedIn();
        }
        return false;
    }

    /**
     * Asks the adapter; false when no adapter has the channel id.
     */
    public boolean isSupportSocialAgent(int type)
    {
        SdkAdapter adapter = getInstance().getAgent(type);
        if (adapter != null)
        {
            return adapter.isSupportSocialAgent();
        }
        return false;
    }

    /**
     * Passes both strings to the adapter found for nout; nothing happens if none matches.
     */
    public void launchMiniProgram(int nout, String first, String last)
    {
        SdkAdapter adapter = getInstance().getAgent(nout);
        if (adapter != null)
        {
            adapter.launchMiniProgram(first, last);
        }
    }

    /**
     * Handles only type 3; other values do nothing. For 3 it tries to open appId in an installed
     * package and otherwise opens url through a second URI prefix.
     */
    public void launchPage(int type, String appId, String url)
    {
        switch (type)
        {
            case 3: {

                String packageName = ByteStringDecoder.decode(new byte[]{}, 114);
                boolean appInstalled = false;
                try
                {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which the catch turns into appInstalled false.
                    HostState.getManager().getAdContext().getPackageManager().getPackageInfo(packageName, 0);
                    appInstalled = true;
                }
                catch (Exception e)
                {
                    appInstalled = false;
                }
                if (appInstalled)
                {
                    try
                    {
                        String uriPrefix = ByteStringDecoder.decode(new byte[]{}, 77);
                        Uri uri = Uri.parse(uriPrefix + appId);
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 129), uri);
                        HostState.getManager().getAdContext().startActivity(intent);
                        // Returning here keeps the web fallback below from also opening after a
                        // successful app launch.
                        return;
                    }
                    catch (Exception e)
                    {
                        // fall back to the web page below
                    }
                }
                // Reached when the package is not installed or the app launch threw. An exception
                // from this second startActivity propagates to the caller.
                Uri webUri = Uri.parse(StringDecoder.decode(new byte[]{}, 245) + url);
                Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 34), webUri);
                HostState.getManager().getAdContext().startActivity(intent);
                break;
            }
        }
    }

    /**
     * Posted; calls the adapter's init with an internal callback, and does nothing when no adapter
     * has the channel id.
     */
    public void login(int agent)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    agentObj.init(new ConfigCallback()
                    {
                        @Override
                        public void onConfig(ConfigHolder config)
                        {
                            config.setParams(new HashMap<String, String>());
                            throw null;
                        }
                    });
                }
            }
        });

    }

    /**
     * Posted; passes the second int to the adapter's handleResult with an internal callback.
     */
    public void login(int agent, int userInfo)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    agentObj.handleResult(userInfo, new ConfigCallback()
                    {
                        @Override
                        public void onConfig(ConfigHolder config)
                        {
                            config.setParams(new HashMap<String, String>());
                            throw null;
                        }
                    });
                }
            }
        });

    }

    /**
     * Posted; the caller's callback goes to the adapter's init, or receives null directly when no
     * adapter has the channel id.
     */
    public void login(final int agent, final ConfigCallback callback)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    agentObj.init(callback);
                }
                else
                {
                    callback.onConfig(null);
                }
            }
        });
    }

    /**
     * Posted; calls clearSession on the matching adapter, if there is one.
     */
    public void logout(int agent)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    agentObj.clearSession();
                }
            }
        });
    }

    /**
     * Posted; calls the adapter's exit.
     */
    public void openApplication(int agent)
    {

        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    agentObj.exit();
                }
            }
        });

    }

    /**
     * Uses channel id 1 directly rather than defaultAgentType. The callback receives null when no
     * adapter has id 1.
     */
    public void openWxCustomer(String userName, String path, ConfigCallback callback)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(1);
                if (agentObj != null)
                {
                    agentObj.onShare(userName, path, callback);
                }
                else
                {
                    callback.onConfig(null);
                }
            }
        });
    }

    /**
     * The list is created even for a null callback, which is then dropped. An empty or null
     * wxAppid counts as unset under TextUtils.isEmpty. A set id is delivered at once on the
     * caller's thread without queuing; otherwise the callback waits for setWxAppid.
     */
    public void registerWxConfigCallback(StringCallback callback)
    {
        if (wxConfigCallbacks == null)
        {
            wxConfigCallbacks = new CopyOnWriteArrayList<StringCallback>();
        }
        if (callback == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid))
        {
            callback.onResult(wxAppid);
        }
        else
        {
            wxConfigCallbacks.add(callback);
        }
    }

    /**
     * Runs on the caller's thread and passes the map to the adapter's setExtraData; nothing
     * happens when no adapter matches.
     */
    public void setUserInfo(int agent, HashMap<String, String> userInfo)
    {
        SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);

        if (agentObj != null)
        {

            agentObj.setExtraData(userInfo);
        }
    }

    /**
     * Stores the id, then drains the queue. Example: a callback registered while the id is empty
     * is queued; setWxAppid then calls it once and removes it, and a callback registered
     * afterwards is called at once.
     */
    public void setWxAppid(String appid)
    {
        wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    /**
     * Posted; same key-check and parseInt lookup as invite, but calls the adapter's reportStatus.
     * A null result reaching the callback does nothing.
     */
    public void share(final HashMap<String, String> params)
    {

        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                if (params != null && params.get(ByteStringDecoder.decode(new byte[]{}, 218)) != null)
                {
                    SdkAdapter agent = LoginManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 174))));
                    if (agent != null)
                    {
                        agent.reportStatus(params, new ConfigCallback()
                        {
                            @Override
                            public void onConfig(ConfigHolder config)
                            {
                                if (config != null)
                                {
                                    config.getName();
                                    throw null;
                                }

                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Posted. Type 0 calls the adapter's logout, and any other value calls requestPay with that
     * value; for example, type 2 leads to requestPay(callback, 2).
     */
    public void updateUserInfo(final int agent, final int type)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {
                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    if (type == 0)
                    {
                        agentObj.logout(new ConfigCallback()
                        {
                            @Override
                            public void onConfig(ConfigHolder config)
                            {
                                config.setParams(new HashMap<String, String>());
                                throw null;
                            }
                        });
                    }
                    else
                    {
                        agentObj.requestPay(new ConfigCallback()
                        {
                            @Override
                            public void onConfig(ConfigHolder config)
                            {
                                config.setParams(new HashMap<String, String>());
                                throw null;
                            }
                        }, type);
                    }

                }
            }
        });

    }

    /**
     * Posted; the caller's callback goes to the adapter's logout, or receives null when no adapter
     * has the channel id.
     */
    public void updateUserInfo(final int agent, final ConfigCallback callback)
    {
        HandlerUtils.post2(new Runnable()
        {
            @Override
            public void run()
            {

                SdkAdapter agentObj = LoginManager.getInstance().getAgent(agent);
                if (agentObj != null)
                {
                    agentObj.logout(callback);
                }
                else
                {
                    callback.onConfig(null);
                }
            }
        });
    }
}
