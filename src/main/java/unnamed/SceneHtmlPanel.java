package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import geometry.Point32;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.text.html.HTMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class SceneHtmlPanel implements SiteListener
{
	private boolean active = false;
	public void setActive(boolean isActive)	{ active = isActive; }
	public boolean isActive() { return active; }

	@NonNull private EventBus site;
	private @Nullable2 Dataset node;
	private @NonNull LinkPane pageView;
	private @NonNull WindowCaptureSource viewer;
	private @Nullable2 JComponent component;
	private @Nullable2 URL pageUrl;
	public @NonNull EventBus getSite() { return site; }
	public @Nullable2 Dataset getNode() { return node; }

	// redisplays the current node in the viewer when its image path changes
	private Observer observer = (o, arg) ->
	{
		viewer.display(node, null, null);
	};

	public @Nullable2 JComponent getComponent() { return component; }

	public @NonNull String getPageUrlText()
	{
		return (pageUrl == null) ? "" : pageUrl.toString();
	}

	protected void setPageUrl(@Nullable2 URL url)
	{
		pageUrl = url;
	}

	public boolean hasViewer() { return (component instanceof WindowCaptureSource); }
	public boolean hasPageView() { return (component instanceof LinkPane); }

	public @NonNull WindowCaptureSource getViewer() { return viewer; }

	public @NonNull LinkPane getPageView() { return pageView; }

	public void refresh()	{	reloadNode(true); }

	public SceneHtmlPanel(@Nullable2 URL pPanelUrl, @NonNull EventBus pEventBus)
	{

		site = Objects.requireNonNull(pEventBus, strings[27]);
		pageUrl = pPanelUrl;

		pageView = new LinkPane(this);
		pageView.setDoubleBuffered(true);

		viewer = new WindowCaptureSource(site, LayoutMode.AUTOMATIC, "");
		viewer.setCaption(strings[25]);
		viewer.setCategory(strings[11]);

		// register the viewer with the site
		site.addChangeListener((ChangeListener2) viewer);
		site.register(viewer);
		viewer.getCamera().reset();
		viewer.setLinked(true);
		viewer.setMinimumSize(new Dimension(20, 20));

		if (isInteractive())
		{
			int count = Counter.getCount() + 1;
			Counter.setCount(count);
		}
	}

	public void showEntity(@Nullable2 Entity pEntity, @Nullable2 Dataset pNode, @Nullable2 Point32 pCenterPoint )
	{
		final boolean interactive = isInteractive();

		if (pEntity == null)
		{
			Log.logger.warn(strings[5]);
			return;
		}

		if (node == pNode)
		{
			// same node: only move the viewpoint
			if (pCenterPoint != null)
				getViewer().centerOn(pCenterPoint, (Entity) null, -1.0);
			return;
		}

		// (1) unsubscribe old value of node
		if (node != null)
		{
			node.removeObserver(DatasetProperty.IMAGE_PATH, observer);
		}

		// (2) assign new value to node
		if (AppContext4.contains(pEntity, pNode))
		{
			node = pNode;
			if (interactive) node = null;
		}
		else node = null;

		// (3) fall back to the entity's primary dataset, or to its only child
		if (node == null)
		{
			Dataset ds = pEntity.getFormats().getPrimaryDataset();
			if (ds.getChildren().size() == 1)
				ds = (Dataset) ds.getChildren().get(0);
			node = ds;
		}

		if (node == null)
		{
			Log.logger.error(strings[16]);
			if (!interactive) return;
		}

		if (node.isRenderable())
		{
			viewer.display(node, pCenterPoint, null);
			component = viewer;

			getViewer().selectItem(-1);
			if (interactive)
				reloadNode(false);
		}
		else
		{
			reloadNode(false);
		}
		// (4) subscribe to the new node
		if (node != null)
			node.addObserver(DatasetProperty.IMAGE_PATH, observer);
	}

	private boolean reloadNode(boolean pDoReload)
	{
		boolean result = true;

		if (node == null || Checks.isEmpty(node.getFileName()))
			return false;

		final Path fullName = node.getFolder().resolve(node.getFileName());

		result = readPage(fullName, pDoReload);
		if (!result) node = null;

		return result;
	}

	private boolean readPage(Path pPath, boolean newDocFlag)
	{
		boolean result = true;

		component = getPageView();
		File f = pPath.toFile();
		if ((!f.exists()) || (f.isDirectory())) return false;
		try
		{
			final URI urlBase = f.toURI();

			if (newDocFlag)
				if (urlBase.equals(getPageView().getPage().toURI()))
					((HTMLDocument) getPageView().getDocument()).putProperty(strings[7], null);

			try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), strings[15])))
			{
				getPageView().read(r, urlBase.toURL());
				getPageView().setSelectedIndex(-1);
				getPageView().revalidate();
			}
			catch (IOException e)
			{
				Log.logger.error(Log.describe(e));
				result = false;
			}
		}
		catch (Exception e)
		{
			Log.logger.error(Log.describe(e));
			result = false;
		}

		return result;
	}

	public boolean openFile(Path pPath)
	{
		node = null;
		return readPage(pPath, true);
	}

	public boolean showNode(@Nullable2 Dataset pDataset, Point32 pCameraPosition,
	                        Entity pOldEntity, boolean pForce)
	{
		Dataset ds = resolveNode(pDataset);

		if (ds == null)
		{
			Log.logger.error(strings[3]);
			return false;
		}

		ShowNodeRequest request = new ShowNodeRequest(this, ds,
		                        ds.getSiteKey(),
		                        pForce, pCameraPosition, pOldEntity);

		getSite().dispatch(ActionType.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, request);
		return true;
	}

	public static Dataset resolveNode(@Nullable2 Dataset pDataset)
	{
		Dataset result = pDataset;

		if (result == null)
		{
			final AppContext4 c = AppContext4.getInstance();
			Entity e = c.getCurrentEntity();

			if (e == null)
			{
				Log.logger.info(strings[17]);
				return null;
			}

			final Formats gf = e.getFormats();
			if ((gf != null) && (gf.getPrimaryDataset() != null))
			{
				result = gf.getPrimaryDataset();
				if (FeatureFlags2.TOUCH_SCREEN.isEnabled())
					result = result.forTouchScreen();
			}
			else
			{
				Log.logger.error(strings[23]);
				return null;
			}
		}

		return result;
	}

	public void refreshComponent()
	{
		if (getComponent() == null) return;

		getComponent().revalidate();
		getComponent().repaint();
	}

	private void clearIfCurrent(Dataset pNode)
	{
		if (viewer == null) return;
		if (viewer.getDisplayedNode() == pNode)
			viewer.clearDisplay();
	}

	@Override public void entityRemoved(SiteEvent pEvent)  { clearIfCurrent((Dataset)pEvent.getSubject()); }

	@Override public void datasetRemoved(SiteEvent pEvent)
	{
		clearIfCurrent((Dataset)pEvent.getSubject());
	}

	@Override public void layerRemoved(SiteEvent pEvent)	{ clearIfCurrent((Dataset)pEvent.getSubject()); }

	@Override public void streamRemoved(SiteEvent pEvent)	{ clearIfCurrent((Dataset)pEvent.getSubject()); }

	@Override public void resourceRemoved(SiteEvent pEvent)	{ clearIfCurrent((Dataset)pEvent.getSubject()); }

	@Override public void coordinatesChanged(SiteEvent pEvent) { }

	@Override public void deformationChanged(SiteEvent pEvent) { }
	@Override public void entityAdded(SiteEvent pEvent) { }

	@Override public void entityChanged(SiteEvent pEvent) { }
	@Override public void datasetAdded(SiteEvent pEvent) { }
	@Override public void datasetChanged(SiteEvent pEvent) { }
	@Override public void objectChanged(SiteEvent pEvent) { }

	@Override public void objectAdded(SiteEvent pEvent) { }
	@Override public void sequenceChanged(SiteEvent pEvent) { }
	@Override public void formatChanged(SiteEvent pEvent) { }
	@Override public void referenceNodeChanged(SiteEvent pEvent) { }
	@Override public void quadChanged(SiteEvent pEvent) { }
	@Override public void deformationReferenceChanged(SiteEvent pEvent) { }
	@Override public void inkChanged(SiteEvent pEvent) { }
	@Override public void siteChanged(SiteEvent pEvent) { }


	public void restoreState(Element pElement)
	{
		if (pElement == null) return;

		// extract XML-marshaled data from the memento file
		final String showMode = XmlAttrs.getValue(pElement, strings[28]);
		String state = XmlAttrs.getValue(pElement, strings[21]);

		new CountedMap().register(strings[26], this);

		// find the node stored in the element
		final AppContext4 c2 = AppContext4.getInstance();
		final Dataset ds = c2.findDataset(pElement);
		if (ds != null)
		{
			showNode(ds, null, null, true);

			if (strings[19].equals(showMode) && (getViewer() instanceof WindowCaptureSource))
			{
				final float scaleFactor = Float.parseFloat(XmlAttrs.getValue(pElement, strings[13]));
				String[] sParts = XmlAttrs.getValue(pElement, strings[18]).split(" ");
				final double xPt = Double.parseDouble(sParts[0].trim());
				final double yPt = Double.parseDouble(sParts[1].trim());
				final double zPt = Double.parseDouble(sParts[2].trim());
				Point32 centerPt = new Point32(xPt, yPt, zPt);
				getViewer().zoomTo(centerPt, null, scaleFactor);
			}
		}

		final String mUDID = XmlAttrs.getValue(pElement, strings[8]);
		if (mUDID != null) site.setSiteId(mUDID, true);

		setActive(state.equals(strings[12]));
	}

	public void saveState(Document pDocument, Element pParent)
	{
		Element e;

		// 		1.		node
		e = pDocument.createElement(strings[2]);
		pParent.appendChild(e);
		final boolean interactive = isInteractive();
		final Dataset nodeToPersist = node;
		{
			final AppContext4 c1 = AppContext4.getInstance();
			c1.writeDataset(e, nodeToPersist);
		}

		// 		2.		active flag
		String text = (isActive()) ? strings[4] : strings[0];
		final Element e2 = pDocument.createElement(strings[10]);
		final Text txt2 = pDocument.createTextNode(text);
		e2.appendChild(txt2);
		e.appendChild(e2);

		//		3.		display mode
		if (getComponent() instanceof WindowCaptureSource)
		{
			text = strings[9];
			if (interactive)
				text = strings[6];
		}
		else text = strings[6];

		Element e4 = pDocument.createElement(strings[20]);
		Text txt4 = pDocument.createTextNode(text);
		e4.appendChild(txt4);
		e.appendChild(e4);

		//		4. & 5.		viewer zoom and center point
		if (getComponent() instanceof WindowCaptureSource)
		{
			final WindowCaptureSource vwr = ((WindowCaptureSource) getComponent());
			final float scaleFact = Math.round(vwr.getScale() * 1000.0) / 1000.0f;
			final Point32 centerPt = vwr.getCamera().getCenter(null);
			float xPt = Math.round(centerPt.x * 1000.0) / 1000.0f;
			float yPt = Math.round(centerPt.y * 1000.0) / 1000.0f;
			float zPt = Math.round(centerPt.z * 1000.0) / 1000.0f;

			final Element e1 = pDocument.createElement(strings[1]);
			final Text txt1 = pDocument.createTextNode(String.valueOf(scaleFact));
			e1.appendChild(txt1);
			e.appendChild(e1);

			final Element e3 = pDocument.createElement(strings[14]);
			final String sCenterPt = String.valueOf(xPt) + " " + String.valueOf(yPt) + " " + String.valueOf(zPt);
			final Text txt3 = pDocument.createTextNode(sCenterPt);
			e3.appendChild(txt3);
			e.appendChild(e3);
		}

		//		6.		id of the site
		final String mUDID = site.getSiteId();
		if ((mUDID != null) && !mUDID.equals(""))
		{
			final Element e5 = pDocument.createElement(strings[24]);
			final Text txt5 = pDocument.createTextNode(String.valueOf(mUDID));
			e5.appendChild(txt5);
			e.appendChild(e5);
		}

		if (Counter.getCount() != 0)
			setTestMode(!interactive);
	}

	public @NonNull String getNodeLabel()
	{
		final Dataset ds = getNode();
		String s;
		if (ds != null)
		{
			s = ds.getLabel();
			if (AppContext4.hasMultipleEntities())
			{
				final Entity e = AppContext4.entityOf(ds);
				final String eLabel = e.getDisplayName();
				s = String.format(strings[22], eLabel, s);
			}
		}
		else s = "";

		return s;
	}


	static private boolean testMode;
	static public void setTestMode(boolean prTestMode) { testMode = prTestMode; }
	static public boolean isTestMode()	{ return testMode; }
	static public boolean isInteractive() { return (!isTestMode()); }

	private static final String[] strings;
	static
	{
		final String[] decoded = new String[29];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '\u0006';
		setTestMode(true);
		int pos = -1;
		int key = 111;
		boolean lastBlock = false;
		// two packed blocks; each segment is followed by the length of the next one
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			// each character is XORed with the block key and a rotating 7-step mask
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 45;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 31;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 116;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength)
			{
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;

			packed = "";
			packedLength = packed.length();
			segmentLength = '&';
			pos = -1;
			key = 30;
			lastBlock = true;
		}
		strings = decoded;
	}
}
