/*
 * An OpenGL ES surface that relays touch input to the native side and paces rendering on a timer.
 * Touches are filtered by single- or multi-touch mode, tracked by pointer id in activeTouches, and
 * queued on the GL thread as BeginTouches, EndTouches, MoveTouches or CancelTouches tasks. An RPC
 * channel named View is opened on attach; its incoming events run as tasks on the Activity's UI
 * thread, and two map listeners let the native side change the frame rate and the touch mode.
 * Detaching removes those listeners, closes the channel and stops the frame scheduler, so a later
 * attach rebuilds them.
 */
package jp.co.mellenex.fw;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import app.events.GameRenderer;
import app.events.RenderRequestTask;
import app.events.ScreenshotListener;
import app.events.ViewBinaryRpcTask;
import app.events.ViewReportTask;
import app.events.ViewRpcTask;
import app.events.ViewSendTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BaseGLView extends GLSurfaceView
{
    public static final int ZERO = 0;
	
	/**
	 * Single-thread scheduler created in initRenderer, shut down on detach and created again on the
	 * next attach; frameFuture holds its one periodic run of frameTask, replaced each time
	 * scheduleFrames runs.
	 */
	public ScheduledExecutorService frameExecutor;
	public Runnable frameTask;
	public ScheduledFuture frameFuture;
    public class TouchPoint
    {
        public float posX = 0;
        public float posY = 0;
        public TouchPoint(float x, float y)
        {
            posX = x;
            posY = y;
        }
    }

	/**
	 * Restarts pacing at the current fps: the previous periodic run is cancelled, then frameTask
	 * starts at once with a period of 1000/fps ms in integer math, e.g. fps 60 gives 16 ms and fps
	 * 30 gives 33 ms. frameInterval gets 1/fps times 1E06 truncated, 16666 for fps 60.
	 */
	public final void scheduleFrames() {
		long targetFps = fps;

		long period = 1000 / targetFps;
        if (frameFuture != null) {
            frameFuture.cancel(true);
        }
		frameFuture = frameExecutor.scheduleAtFixedRate(frameTask, 0, period, TimeUnit.MILLISECONDS);
        renderer.frameInterval = (long)(1.0 / fps * 1E06);
	}

    // サイズ変更時は何もしない
    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
    }

    public GameRenderer renderer = null;
    public RPC rpc = null;

    public HashMap<String, ArrayList<RPC.MapListener>> mapListeners = new HashMap<String, ArrayList<RPC.MapListener>>();
    public HashMap<String, ArrayList<RPC.BinaryListener>> binaryListeners = new HashMap<String, ArrayList<RPC.BinaryListener>>();

	/**
	 * Target frame rate read by scheduleFrames and changed by the ChangeFps listener.
	 */
	public int fps = 60;

	public boolean multiTouchEnabled = false;
    /**
     * Last known position per pointer id: filled on down events, emptied on up, cancel or a switch
     * out of multi-touch; MOVE reports only pointers found here.
     */
    public SparseArray<TouchPoint> activeTouches = new SparseArray<TouchPoint>();

	/**
	 * Pointer id followed in single-touch mode; -1 with touchActive false means no pointer is
	 * being followed.
	 */
	public int activeTouchId = -1;
	public boolean touchActive = false;
    public BaseGLView(Context context, AttributeSet attrs){
        super(context, attrs);
        initRenderer();
    }

    @Override
    public void onAttachedToWindow() {
		// The guard stops a second attach from opening another channel while one is open;
		// onDetachedFromWindow resets rpc to null, so the next attach rebuilds the channel and its
		// listeners.
		if (rpc == null)
		{
			rpc = new RPC("View");
			rpc.eventListeners.add(new RPC.EventListener()
			{
				@Override
				public void onEvent(String name, HashMap<String, String> params)
				{
					// Requires the view's context to be an Activity, otherwise the cast throws;
					// the task then runs on that Activity's UI thread.
					Activity a = (Activity)getContext();
					ViewRpcTask task = new ViewRpcTask(BaseGLView.this, name, params);
					a.runOnUiThread(task);;
				}

				@Override
				public void onBinaryEvent(String name, HashMap<String, String> params, byte[] data)
				{
					Activity a = (Activity)getContext();
					ViewBinaryRpcTask task = new ViewBinaryRpcTask(BaseGLView.this, name, params, data);
					a.runOnUiThread(task);;
				}
			});
			// The renderer sends and receives through this same channel.
			renderer.rpc = rpc;
			if (frameExecutor.isShutdown())
				frameExecutor = Executors.newSingleThreadScheduledExecutor();

			addMapListener("ChangeFps", new RPC.MapListener()
			{
				@Override
				public void onMap(HashMap<String, String> params)
				{
					if (params.containsKey("fps"))
					{
						// Integer.parseInt throws on a non-numeric value; a valid value takes
						// effect at once through scheduleFrames.
						fps = Integer.parseInt(params.get("fps"));
						scheduleFrames();
					}
				}
			});

			addMapListener("SetEnabledMultiTouch", new RPC.MapListener()
			{
				@Override
				public void onMap(HashMap<String, String> params)
				{
					if (params.containsKey("flag"))
					{
						// Only the exact string true enables multi-touch; any other value disables
						// it.
						boolean newFlag = "true".equals(params.get("flag"));
						// Cancelling happens only on a switch from enabled to disabled: tracked
						// touches are dropped and CancelTouches is queued on the GL thread.
						boolean cancel = (newFlag == false && multiTouchEnabled);
						multiTouchEnabled = newFlag;
						if (cancel)
						{
							activeTouchId = -1;
							touchActive = false;
							activeTouches.clear();
							queueEvent(new ViewSendTask(BaseGLView.this, "CancelTouches"));
						}
					}
				}
			});
		}
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

		// Removing these names lets the next attach, which re-adds both listeners, start from
		// empty lists instead of accumulating duplicates.
		mapListeners.remove("ChangeFps");
		binaryListeners.remove("ChangeFps");
		mapListeners.remove("SetEnabledMultiTouch");
		binaryListeners.remove("SetEnabledMultiTouch");
		
		if (this.rpc != null)
		{
			// FinalizeWindow is sent while the handle is still open, and only then is the handle
			// finalized.
			this.rpc.Send(rpc.handle, "FinalizeWindow");
			this.rpc.Finalize(this.rpc.handle);
			this.rpc = null;
		}
		// Shutting down cancels the periodic frame run and ends the scheduler's thread.
		frameExecutor.shutdown();
    }

	public void setCaptureListener(ScreenshotListener listener)
	{
		if (renderer != null)
		{
			renderer.screenshotListener = listener;
		}
	}

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
		int id = 0;
		float x = 0.f;
		float y = 0.f;

		boolean accept = false;
		// アクションを取る
		final int act = event.getActionMasked();
		final int idx = event.getActionIndex();
		final int pid = event.getPointerId(idx);

		// Multi-touch mode passes every action; single-touch mode passes only events for the
		// pointer from the first ACTION_DOWN, e.g. a second finger's ACTION_POINTER_DOWN matches
		// no case, leaves accept false and is dropped.
		if (multiTouchEnabled)
		{
			accept = true;
		}
		else
		{
			switch (act)
			{
			case MotionEvent.ACTION_DOWN:
				touchActive = true;
				activeTouchId = pid;
				accept = true;
				break;
			// Outside and secondary-up events end tracking only when they are for the followed
			// pointer.
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_POINTER_UP:
				if (touchActive && activeTouchId == pid)
				{
					touchActive = false;
					accept = true;
				}
				else
				{
					accept = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchActive && activeTouchId == pid)
				{
					touchActive = false;
					accept = true;
				}
				else
				{
					accept = false;
				}
				break;
			// Cancel always passes and stops tracking, whichever pointer it names.
			case MotionEvent.ACTION_CANCEL:
				touchActive = false;
				accept = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// For ACTION_MOVE getActionIndex returns 0, so pid is the id of the event's first
				// pointer.
				if (touchActive && activeTouchId == pid)
				{
					accept = true;
				}
				else
				{
					accept = false;
				}
				break;
			}
		}

		// Rejected events are still reported as handled, so the view keeps receiving the rest of
		// the gesture.
		if (accept == false)
		{
			return true;
		}
        Runnable task = null;
        // Each down or up fills params with the pointer id, x and y as decimal strings and builds
        // a single report task, queued once after the switch.
        HashMap<String, String> params = new HashMap<>();
        switch (act) {
            //リージョン先頭に触れた時（インデックス省略状態）
            case MotionEvent.ACTION_DOWN:
                id = event.getPointerId(0);
                x = event.getX(0);
                y = event.getY(0);
                activeTouches.put(id, new TouchPoint(x, y));
                params.put("id", String.valueOf(id));
                params.put("x", String.valueOf(x));
                params.put("y", String.valueOf(y));
                task = new ViewReportTask(this, "BeginTouches", params);
                break;
            //リージョン二本目以降に触れた時
            case MotionEvent.ACTION_POINTER_DOWN:
                id = event.getPointerId(idx);
                x = event.getX(idx);
                y = event.getY(idx);
                activeTouches.put(id, new TouchPoint(x, y));
                params.put("id", String.valueOf(id));
                params.put("x", String.valueOf(x));
                params.put("y", String.valueOf(y));
                task = new ViewReportTask(this, "BeginTouches", params);
                break;
            //リージョン先頭から離れた時（インデックス省略状態）
            case MotionEvent.ACTION_UP:
                id = event.getPointerId(0);
                x = event.getX(0);
                y = event.getY(0);
                activeTouches.remove(id);
                params.put("id", String.valueOf(id));
                params.put("x", String.valueOf(x));
                params.put("y", String.valueOf(y));
                task = new ViewReportTask(this, "EndTouches", params);
                break;
            //領域外で操作された時
            case MotionEvent.ACTION_OUTSIDE:
                id = event.getPointerId(idx);
                x = event.getX(idx);
                y = event.getY(idx);
                activeTouches.remove(id);
                params.put("id", String.valueOf(id));
                params.put("x", String.valueOf(x));
                params.put("y", String.valueOf(y));
                task = new ViewReportTask(this, "EndTouches", params);
                break;
            //リージョン二本目以降から離れた時
            case MotionEvent.ACTION_POINTER_UP:
                id = event.getPointerId(idx);
                x = event.getX(idx);
                y = event.getY(idx);
                activeTouches.remove(id);
                params.put("id", String.valueOf(id));
                params.put("x", String.valueOf(x));
                params.put("y", String.valueOf(y));
                task = new ViewReportTask(this, "EndTouches", params);
                break;
            //キャンセルされた時
            case MotionEvent.ACTION_CANCEL:
				// Cancel clears every tracked point and queues its own task, so it returns before
				// the shared queueEvent below.
				activeTouches.clear();
				queueEvent(new ViewSendTask(this, "CancelTouches"));
				return true;
			//スワイプの動きを追加した時
			case MotionEvent.ACTION_MOVE: {
				boolean moved = false;
				final int max = event.getPointerCount();
				// Every pointer in the event is checked; pointers missing from activeTouches, or
				// sitting exactly at their stored coordinates, are skipped, and each other pointer
				// queues its own MoveTouches task.
				for (int i = 0; i < max; i++) {
					id = event.getPointerId(i);
					x = event.getX(i);
					y = event.getY(i);
					moved = false;
					TouchPoint found = activeTouches.get(id);
					if (found != null) {
						if (found.posX != x || found.posY != y) {
							moved = true;
						}
					}
					if (moved) {
                        params = new HashMap<>();
                        params.put("id", String.valueOf(id));
                        params.put("x", String.valueOf(x));
                        params.put("y", String.valueOf(y));
                        queueEvent(new ViewReportTask(this, "MoveTouches", params));
					}
				}
				return true;
			}
			default:
				return true;
        }
		// Runs the down or up report on the GL thread through queueEvent.
		queueEvent(task);
        return true;
    }

    public final void initRenderer(){
        // OpenGL ES 3.0 に対応させる.
        this.setEGLContextClientVersion(3);
        this.setFocusableInTouchMode(true);

        // In a layout editor the view stops here with no renderer or frame scheduler.
        if (isInEditMode()) {
            return;
        }

        this.renderer = new GameRenderer();
        this.setRenderer(renderer);
        // With RENDERMODE_WHEN_DIRTY the surface draws only when asked, so the drawing pace comes
        // from frameTask run by scheduleFrames.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		frameTask = new RenderRequestTask(this);
		frameExecutor = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * Several listeners can share one event name and are kept in insertion order; they go into
	 * this view's map, not into rpc.mapListeners.
	 */
	public void addMapListener(String name, RPC.MapListener listener) {
		ArrayList<RPC.MapListener> list = mapListeners.get(name);
		if (list == null)
		{
			list = new ArrayList<RPC.MapListener>();
			mapListeners.put(name, list);
		}
		list.add(listener);
	}
}
