/*
 * Lazily creates and caches Retrofit service proxies, one slot per host key defined in
 * DLRetrofitUtil, so repeated create calls for a host return the same object instead of rebuilding
 * Retrofit. getInstance hands out one shared factory, and create picks a slot by switching on the
 * host string, building it on first use through
 * DLRetrofitUtil.getInstance().builder(host).create(api) under a lock on the class. A slot keeps
 * whichever interface was first requested for that host, so each host must be used with a single
 * interface type.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.httpClient;

public class BuildFactory {
    /**
     * Each slot stays null until the first create call for its host and is never cleared, so a
     * host's proxy lives as long as the factory.
     */
    private Object api_release;
    private Object api_pre;
    private Object api_test;
    private Object logapi_release;
    private Object yunapi_release;
    private Object yunapi_pre;
    private Object yunapi_test;
    private Object openapi_release;
    private Object openapi_pre;
    private Object openapi_test;

    private static BuildFactory instance;

    /**
     * The unlocked null check skips locking once the instance exists; the second check inside the
     * lock stops two racing threads from each building a factory.
     */
    public static BuildFactory getInstance() {
        if (instance == null) {
            synchronized (BuildFactory.class) {
                if (instance == null) {
                    instance = new BuildFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The cast to T is unchecked: asking for a different interface on a host already cached fails
     * with ClassCastException at the caller's assignment, not here. A null host throws
     * NullPointerException, since switch on a String calls hashCode.
     */
    public <T> T create(Class<T> api, String host) {
        // Case labels require the DLRetrofitUtil host names to be compile-time String constants;
        // any other value falls to default.
        switch (host) {
            case DLRetrofitUtil.API_RELEASE:
                if (api_release == null) {
                    // The lock is the same class object getInstance uses, so building one host's
                    // proxy also blocks building every other host's.
                    synchronized (BuildFactory.class) {
                        if (api_release == null) {
                            api_release = DLRetrofitUtil.getInstance().builder(host).create(api);
                        }
                    }
                }
                // First call with this host builds and stores the proxy; every later call passes
                // the outer null check and returns it without locking.
                return (T) api_release;
            case DLRetrofitUtil.API_PRE:
                if (api_pre == null) {
                    synchronized (BuildFactory.class) {
                        if (api_pre == null) {
                            api_pre = DLRetrofitUtil.getInstance().builder(host).create(api);
                        }
                    }
                }
                return (T) api_pre;
            case DLRetrofitUtil.API_TEST:
                if (api_test == null) {
                    synchronized (BuildFactory.class) {
                        if (api_test == null) {
                            api_test = DLRetrofitUtil.getInstance().builder(host).create(api);
                        }
                    }
                }
                return (T) api_test;
            // The logging host has only a release slot, with no pre or test variant.
            case DLRetrofitUtil.LOGAPI_RELEASE:
                if (logapi_release == null) {
                    synchronized (BuildFactory.class) {
                        if (logapi_release == null) {
                            logapi_release = DLRetrofitUtil.getInstance().builder(host)
                                    .create(api);
                        }
                    }
                }
                return (T) logapi_release;
            case DLRetrofitUtil.YUNAPI_RELEASE:
                if (yunapi_release == null) {
                    synchronized (BuildFactory.class) {
                        if (yunapi_release == null) {
                            yunapi_release = DLRetrofitUtil.getInstance().builder(host)
                                    .create(api);
                        }
                    }
                }
                return (T) yunapi_release;
            case DLRetrofitUtil.YUNAPI_PRE:
                if (yunapi_pre == null) {
                    synchronized (BuildFactory.class) {
                        if (yunapi_pre == null) {
                            yunapi_pre = DLRetrofitUtil.getInstance().builder(host)
                                    .create(api);
                        }
                    }
                }
                return (T) yunapi_pre;
            case DLRetrofitUtil.YUNAPI_TEST:
                if (yunapi_test == null) {
                    synchronized (BuildFactory.class) {
                        if (yunapi_test == null) {
                            yunapi_test = DLRetrofitUtil.getInstance().builder(host)
                                    .create(api);
                        }
                    }
                }
                return (T) yunapi_test;
            case DLRetrofitUtil.OPENAPI_RELEASE:
                if (openapi_release == null) {
                    synchronized (BuildFactory.class) {
                        if (openapi_release == null) {
                            openapi_release = DLRetrofitUtil.getInstance().builder(host).create(api);
                        }
                    }
                }
                return (T) openapi_release;
            case DLRetrofitUtil.OPENAPI_PRE:
                if (openapi_pre == null) {
                    synchronized (BuildFactory.class) {
                        if (openapi_pre == null) {
                            openapi_pre = DLRetrofitUtil.getInstance().builder(host).create(api);
                        }
                    }
                }
                return (T) openapi_pre;
            case DLRetrofitUtil.OPENAPI_TEST:
                if (openapi_test == null) {
                    synchronized (BuildFactory.class) {
                        if (openapi_test == null) {
                            openapi_test = DLRetrofitUtil.getInstance().builder(host).create(api);
                        }
                    }
                }
                return (T) openapi_test;
            default:
                // Unknown hosts are neither built nor cached; callers get null and must check it
                // before calling any endpoint.
                return null;
        }
    }
}
