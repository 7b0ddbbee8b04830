/*
 * Represents a tree of drawing segments loaded from XML. Each loader parses the input into a Node
 * with XmlParse, and parse fills in the source bitmap index, rectangles, interval, animations and
 * nested segments. onDraw draws the segment's own bitmap for a given time, either through the
 * first animation whose interval contains that time or statically. It then recurses into each
 * child segment whose interval contains the time.
 */
package com.dranoto.dsg.text.custom.seqment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dranoto.dsg.text.custom.animation.Animation;
import com.dranoto.dsg.text.custom.xml.Node;
import com.dranoto.dsg.text.custom.xml.XmlParse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Seqment implements CustomTextConstant {
	/**
	 * Checked in list order, and only the first animation whose interval contains the time is
	 * drawn.
	 */
	private List<Animation> animations = new ArrayList<Animation>();
	private Interval interval = new Interval();
	/**
	 * Negative means the segment has no bitmap of its own, so onDraw draws only its children.
	 */
	private int sourceId = -1;
	/**
	 * Fractions of the canvas size, which by default cover the whole canvas.
	 */
	private RectF target = new RectF(0, 0, 1, 1);
	/**
	 * Stays null unless the XML has a panTarget child, and while null the static draw uses target.
	 */
	private RectF panTarget;
	private List<Seqment> seqments = new ArrayList<Seqment>();
	/**
	 * Not read by parse, so it stays 1 (no magnification) unless setSourceZoom changes it.
	 */
	private float sourceZoom = 1f;

	/**
	 * The resource stream is closed in the finally block even when parsing throws. XML or IO
	 * errors are printed and give null.
	 */
	public static Seqment loadSeqment(Context context, int resId) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			InputStream inputStream = context.getResources().openRawResource(resId);
			try {
				parser.setInput(inputStream, null);
				Node node = new XmlParse(parser).parse();
				Seqment seqment = new Seqment().parse(node);
				
				return seqment;
			} finally {
				inputStream.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static Seqment loadSeqment(Context context, String filePath) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			File file = new File(filePath);
			
			FileInputStream inputStream = new FileInputStream(file);
			
			try {
				parser.setInput(inputStream, null);
				Node node = new XmlParse(parser).parse();
				Seqment seqment = new Seqment().parse(node);
				
				return seqment;
			} finally {
				inputStream.close();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The given stream is closed here after a successful parse, but on an exception the method
	 * returns null without closing it.
	 */
	public static Seqment loadSeqment(InputStream is) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);
			Node node = new XmlParse(parser).parse();
			Seqment seqment = new Seqment().parse(node);
			is.close();
			
			return seqment;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Reads the sourceId attribute first, then walks the children in document order. A repeated
	 * target, panTarget or interval overwrites the earlier one, while seqment and animation
	 * children are appended. Children with other names are ignored.
	 */
	private Seqment parse(Node node) {
		Set<String> set = node.attributes.keySet();
		
		for (String key : set) {
			switch (key) {
			case "sourceId":
				sourceId = Integer.valueOf(node.attributes.get(key));
				break;
			}
		}
		
		List<Node> childNodes = node.childNodes;
		
		for (Node loop : childNodes) {
			switch (loop.name) {
			case "target":
				target = Utils.createRectF(loop);
				break;
			
			case "panTarget":
				panTarget = Utils.createRectF(loop);
				break;
	
			case "interval":
				interval = new Interval().parse(loop);
				break;

			case "seqment":
				// Recursion builds nested segments to any depth, each with its own defaults.
				getSeqments().add(new Seqment().parse(loop));
				break;
				
			case "animation":
				getAnimations().add(Animation.create(loop));
				break;
			}
		}
		
		return this;
	}
	
	public List<Animation> getAnimations() {
		return animations;
	}

	public Interval getInterval() {
		return interval;
	}

	public RectF getPanTarget() {
		return panTarget;
	}

	public List<Seqment> getSeqments() {
		return seqments;
	}

	public int getSourceId() {
		return sourceId;
	}
	
	public float getSourceZoom() {
		return sourceZoom;
	}

	public Rect getTarget(Canvas canvas) {
		return Utils.createRect(canvas, target);
	}
	
	public RectF getTarget() {
		return target;
	}

	/**
	 * If sourceId is at or past the end of bitmaps, the method returns before drawing any
	 * children. For example, with three bitmaps and sourceId 3, the whole subtree is skipped. This
	 * segment's own interval is not checked here, only those of its children.
	 */
	public void onDraw(List<Bitmap> bitmaps, int time, Canvas canvas, float zoom) {
		if (sourceId >= bitmaps.size())
			return ;
		
		// Set true when a bitmap is assigned, and cleared once an animation has drawn it, so that
		// the static draw below runs only when no animation is active.
		boolean drawed = false;

		if (sourceId >= 0) {
			drawed = true;
			for (Animation animation : animations) {
				if (animation.getInterval().contains(time)) {
					animation.onDraw(this, bitmaps, time, canvas, zoom);
					drawed = false;
					break;
				}
			}
			
			// No active animation: draw the source bitmap statically
			if (drawed) {
				// zoom is passed as customZoom, and a null panTarget becomes a null Rect, which
				// selects the target-only branch.
				Utils.drawBitmap(canvas, bitmaps.get(sourceId), Utils.createRect(canvas, target), Utils.createRect(canvas, panTarget), zoom, sourceZoom);
			}
		}
		
		// Children are drawn after the parent, so they paint over it in list order.
		for (Seqment seqment : seqments) {
			if (seqment.getInterval().contains(time))
				seqment.onDraw(bitmaps, time, canvas, zoom);
		}
	}
	
	public Seqment setAnimations(List<Animation> animations) {
		this.animations = animations;
		return this;
	}

	public Seqment setInterval(Interval interval) {
		this.interval = interval;
		return this;
	}

	public void setPanTarget(RectF panTarget) {
		this.panTarget = panTarget;
	}

	public Seqment setSeqments(List<Seqment> seqments) {
		this.seqments = seqments;
		return this;
	}

	public Seqment setSourceId(int sourceId) {
		this.sourceId = sourceId;
		return this;
	}
	
	public void setSourceZoom(float sourceZoom) {
		this.sourceZoom = sourceZoom;
	}

	public Seqment setTarget(RectF target) {
		this.target = target;
		return this;
	}
}
