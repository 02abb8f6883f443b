/*
 * Implements the project's image-loading interface on top of Glide, turning each call into one
 * Glide request that either draws into an ImageView or, for loadAsBitmap, decodes a Bitmap and
 * hands it back through an IDLImageCallback. Each loading method first asks PatchProxy.proxy
 * whether the call is taken over through the static changeQuickRedirect hook, and returns at once
 * if so. The anonymous listeners run the same check in each of their callbacks. The ImageView
 * requests all use no transformation and a transparent placeholder, and width and height are
 * forwarded to override where a method takes them. Exceptions raised while a request is being set
 * up are caught inside each method.
 */
package com.alrodex.cloudgaming.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.loader.IDLImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Glide图片加载类
 */

public class GlideImageLoader implements IDLImageLoader {
    /**
     * Hook read by PatchProxy.proxy at the top of each outer loading method; when the proxy result
     * is marked supported, the method returns without building a Glide request. Each anonymous
     * listener below declares its own field of the same name, so this one covers only the outer
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void displayGif(ImageView view, int resid) {

    }

    @Override
    public void displayGifOnce(ImageView view, int resid) {

    }

    /**
     * 加载图片,需要自己处理url
     *
     * @param url  需要自己处理url
     */
    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url) {
        // The argument array and the Class array are passed side by side, in the same order and
        // with matching types (ImageView, then String), so any change to the parameters has to be
        // mirrored in both.
        if (PatchProxy.proxy(new Object[]{view,url}, this, changeQuickRedirect, false, 2430, new Class[]{ImageView.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Exceptions thrown while building or starting the request are caught and discarded, so
        // the caller gets no signal from them.
        try {
            // Because dontTransform comes after fitCenter, it clears the fit-center transformation
            // just set, so Glide applies no transformation and the ImageView's scale type alone
            // decides how the picture fills it. The transparent placeholder empties the view while
            // the URL loads.
            RequestOptions options = new RequestOptions().fitCenter().dontTransform().placeholder(android.R.color.transparent);
            // Glide.with ties the request to the lifecycle of the view's context, and into(view)
            // replaces any earlier request on the same view. If the context is an Activity that is
            // already destroyed, Glide throws, and the catch below absorbs it.
            Glide.with(view.getContext()).load(url).apply(options).into(view);
        } catch (Exception e) {
        }
    }

    /**
     * Same as the URL-only form, except that the decode size is forced to width by height and
     * fit-center is never requested. The proxy arrays box width and height as Integer, with
     * Integer.TYPE entries in the Class array.
     */
    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view,url,new Integer(width),new Integer(height)}, this, changeQuickRedirect, false, 2431, new Class[]{ImageView.class,String.class,Integer.TYPE,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions();
            options.dontTransform();
            // Only the options built inline are applied, with no transformation, a transparent
            // placeholder and the decode size fixed to width by height.
            Glide.with(view.getContext()).load(url).apply(
                    new RequestOptions().dontTransform().placeholder(android.R.color.transparent)
                            .override(width,height)
                    ).into(view);
        } catch (Exception e) {
        }
    }


    /**
     * Loads a URL into the view and reports the outcome to imageCallback. A null callback is
     * accepted and simply gets no calls, because each listener branch checks it first.
     */
    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url, IDLImageCallback imageCallback) {
        if (PatchProxy.proxy(new Object[]{view,url,imageCallback}, this, changeQuickRedirect, false, 2432, new Class[]{ImageView.class,String.class,IDLImageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The listener sees the result before the view does. Returning false from both
            // callbacks lets Glide go on to set the drawable on the view, or to run its usual
            // failure handling, as normal.
            Glide.with(view.getContext()).load(url).apply(
                    new RequestOptions().dontTransform().placeholder(android.R.color.transparent)
            ).listener(new RequestListener() {
                // Separate hook for this listener's own three methods, distinct from the field of
                // the outer class.
                public static ChangeQuickRedirect changeQuickRedirect;

                // Typed helper reached only from onResourceReady below, after the raw resource has
                // been cast to Drawable. It signals success with the no-argument onSuccess.
                public boolean handleDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                   Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                    // isFirstResource travels in the argument array as a Byte, 1 for true and 0
                    // for false, while the Class array lists Boolean.TYPE. A supported result
                    // returns the proxy's boolean in place of this body.
                    PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2438, new Class[]{Drawable.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                    // With a null callback the image still reaches the view; only the notification
                    // is skipped.
                    if (imageCallback != null) {
                        imageCallback.onSuccess();
                    }
                    return false;
                }

                // Runs when the URL cannot be loaded. The GlideException, which may be null as its
                // annotation allows, is forwarded to onFail unchanged.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    Object[] arrobject = new Object[]{e,model,target,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                    PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2437, new Class[]{GlideException.class,Object.class,Target.class,Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                    if (imageCallback != null) {
                        imageCallback.onFail(e);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                    PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2439, new Class[]{Object.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                    // The cast holds because a plain load(url) without asBitmap produces Drawable
                    // resources. Routing through handleDrawableReady means that helper's own proxy
                    // check also runs before the callback fires.
                    return this.handleDrawableReady((Drawable)resource, model, target, dataSource, isFirstResource);
                }
            }).into(view);
        } catch (Exception e) {
        }
    }


    /**
     * Combines the fixed width by height decode size with the success and failure callbacks. Apart
     * from the override, its listener behaves like the one in the three-argument form.
     */
    @Override
    public void displayImage(@NonNull ImageView view, @NonNull String url, int width, int height, IDLImageCallback imageCallback) {
        if (PatchProxy.proxy(new Object[]{view,url,new Integer(width),new Integer(height),imageCallback}, this, changeQuickRedirect, false, 2433, new Class[]{ImageView.class,String.class,Integer.TYPE,Integer.TYPE,IDLImageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Glide.with(view.getContext()).load(url).apply(
                    new RequestOptions().dontTransform().placeholder(android.R.color.transparent)
                            .override(width,height)
            ).listener(new RequestListener() {
                // Each anonymous listener keeps a hook of its own, checked by handleDrawableReady,
                // onLoadFailed and onResourceReady in turn.
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean handleDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                    PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2441, new Class[]{Drawable.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                    if (imageCallback != null) {
                        imageCallback.onSuccess();
                    }
                    return false;
                }

                // The failure path mirrors the three-argument form: onFail gets the possibly null
                // exception and false is returned.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    Object[] arrobject = new Object[]{e,model,target,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                    PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2440, new Class[]{GlideException.class,Object.class,Target.class,Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                    if (imageCallback != null) {
                        imageCallback.onFail(e);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                    PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2442, new Class[]{Object.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                    // The Drawable cast is valid for the same reason as above, since this request
                    // was never switched to bitmaps.
                    return this.handleDrawableReady((Drawable)resource, model, target, dataSource, isFirstResource);
                }
            }).into(view);
        } catch (Exception e) {
        }
    }



    /**
     * 加载资源
     */
    @Override
    public void displayImage(@NonNull ImageView view, int resourceId) {
        if (PatchProxy.proxy(new Object[]{view,new Integer(resourceId)}, this, changeQuickRedirect, false, 2434, new Class[]{ImageView.class,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Loads an Android resource id instead of a URL. dontAnimate makes Glide decode only
            // static resources, so an animated resource shows as a still image.
            Glide.with(view.getContext())
                    .load(resourceId)
                    .apply(
                            new RequestOptions()
                            .dontTransform()
                            .placeholder(android.R.color.transparent)
                            .dontAnimate())
                    .into(view);
        } catch (Exception e) {
        }
    }

    /**
     * Resource-id form with a forced width by height decode size. Unlike the single-argument
     * resource form, it does not call dontAnimate, so animated resources keep playing.
     */
    @Override
    public void displayImage(@NonNull ImageView view, int resourceId, int width, int height) {
        if (PatchProxy.proxy(new Object[]{view,new Integer(resourceId),new Integer(width),new Integer(height)}, this, changeQuickRedirect, false, 2435, new Class[]{ImageView.class,Integer.TYPE,Integer.TYPE,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The transparent placeholder and the absence of any transformation match the URL
            // forms; only the source differs.
            Glide.with(view.getContext())
                    .load(resourceId)
                    .apply(
                            new RequestOptions()
                                    .dontTransform()
                                    .placeholder(android.R.color.transparent)
                                    .override(width,height)
                    )
                    .into(view);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the URL into a Bitmap with no view involved and hands it to imageCallback together
     * with the URL. The result arrives only through the listener, because the value returned by
     * into(width, height) is not kept.
     */
    @Override
    public void loadAsBitmap(@NonNull Context context, @NonNull String url, int width , int height,final IDLImageCallback imageCallback) {
        if (PatchProxy.proxy(new Object[]{context,url,new Integer(width),new Integer(height),imageCallback}, this, changeQuickRedirect, false, 2436, new Class[]{Context.class,String.class,Integer.TYPE,Integer.TYPE,IDLImageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Override is used only when both sizes are positive. For example, 200 by 0 fails this
            // test and takes the original-size branch.
            if (width > 0 && height > 0) {
                // asBitmap switches the request to Bitmap resources, which is why the listener can
                // cast to Bitmap. Glide.with(context) binds the load to the lifecycle of that
                // context.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(new RequestOptions().override(width,height))
                        .listener(new RequestListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Typed helper reached only from onResourceReady after the Bitmap
                            // cast. Unlike the view forms, it calls the two-argument onSuccess.
                            public boolean handleBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                               Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                               PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2447, new Class[]{Bitmap.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                                if (result.isSupported) {
                                           return (Boolean)result.result;
                                }
                                if (imageCallback != null) {
                                    // model is the value given to load, here the URL string, so
                                    // toString yields the URL that was requested.
                                    imageCallback.onSuccess(model.toString(), resource);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                               Object[] arrobject = new Object[]{e,model,target,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                               PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2446, new Class[]{GlideException.class,Object.class,Target.class,Boolean.TYPE}, Boolean.TYPE);
                                if (result.isSupported) {
                                           return (Boolean)result.result;
                                }
                                if (imageCallback != null) {
                                    // Load errors reach the caller here, with the GlideException
                                    // passed through as received, possibly null.
                                    imageCallback.onFail(e);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                               Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                               PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2448, new Class[]{Object.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                                if (result.isSupported) {
                                           return (Boolean)result.result;
                                }
                                // The Bitmap cast holds because asBitmap was called on this
                                // request.
                                return this.handleBitmapReady((Bitmap)resource, model, target, dataSource, isFirstResource);
                            }
                        })
                        .into(width, height);
            } else {
                // This branch is taken when either size is zero or negative; no override is
                // applied here, and the picture loads at its own size.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .listener(new RequestListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Same success path as the sized branch: the requested URL and the
                            // decoded Bitmap go to the two-argument onSuccess.
                            public boolean handleBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                               Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                               PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2444, new Class[]{Bitmap.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                                if (result.isSupported) {
                                           return (Boolean)result.result;
                                }
                                if (imageCallback != null) {
                                    imageCallback.onSuccess(model.toString(), resource);
                                }
                                return false;
                            }

                            // Failures in the original-size branch are reported the same way, with
                            // a possibly null GlideException passed to onFail.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                               Object[] arrobject = new Object[]{e,model,target,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                               PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2443, new Class[]{GlideException.class,Object.class,Target.class,Boolean.TYPE}, Boolean.TYPE);
                                if (result.isSupported) {
                                           return (Boolean)result.result;
                                }
                                if (imageCallback != null) {
                                    imageCallback.onFail(e);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                               Object[] arrobject = new Object[]{resource,model,target,dataSource,new Byte(isFirstResource ? (byte) 1 : (byte) 0)};
                               PatchProxyResult result = PatchProxy.proxy(arrobject, this, changeQuickRedirect, false, 2445, new Class[]{Object.class,Object.class,Target.class,DataSource.class,Boolean.TYPE}, Boolean.TYPE);
                                if (result.isSupported) {
                                           return (Boolean)result.result;
                                }
                                // Routes through handleBitmapReady so that its own proxy check
                                // runs before the callback is notified.
                                return this.handleBitmapReady((Bitmap)resource, model, target, dataSource, isFirstResource);
                            }
                        })
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }
        } catch (Exception e) {
        }

    }

}
