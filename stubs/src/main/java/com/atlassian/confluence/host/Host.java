// Stand-in for the Confluence host program, doing only the host's part for a plug-in: it loads the
// plug-in's atlassian-plugin.xml from the classpath and creates the modules it names, serves pages
// from a page store on localhost through Jetty and the plug-in's servlet filters, publishes events
// to listeners, runs jobs on a Quartz scheduler and holds the plug-in's public components.
package com.atlassian.confluence.host;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.confluence.pages.Page;
import com.atlassian.event.Event;
import com.atlassian.event.EventListener;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Host {
	public static final String CONTEXT_PATH = "/confluence";

	protected static Host current;

	protected final File home;
	protected final HostTimeZone systemTimeZone = new HostTimeZone(TimeZone.getDefault());
	/** Every version of every page, oldest first. */
	protected final List<AbstractPage> pages = new CopyOnWriteArrayList<AbstractPage>();
	protected final Map<String, Object> components = new LinkedHashMap<String, Object>();
	protected final List<Object> publicComponents = new ArrayList<Object>();
	protected final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
	protected final ThreadLocal<HostUser> user = new ThreadLocal<HostUser>();
	protected final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
	protected Server server;
	protected Scheduler scheduler;

	protected Host(File home) {
		this.home = home;
	}

	/**
	 * Usage: Host PAGES-FILE HOME-DIRECTORY PORT (port 0 takes a free one).
	 */
	public static void main(String[] args) throws Exception {
		Host host = start(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
		System.out.println("Serving http://localhost:" + host.getPort() + CONTEXT_PATH + "/display/");
	}

	/**
	 * Starts a host on localhost with the pages of a pages file: one page a line as
	 * id|space|title|body, or id|space|yyyy/MM/dd|title|body for a blog post; # starts a comment.
	 */
	public static Host start(File pagesFile, File home, int port) throws Exception {
		Host host = new Host(home);
		current = host;
		for (String line : Files.readAllLines(pagesFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] field = line.split("\\|");
			host.pages.add(field.length == 5
				? new BlogPost(Long.parseLong(field[0]), field[1], field[2], field[3], field[4])
				: new Page(Long.parseLong(field[0]), field[1], field[2], field[3]));
		}
		host.server = new Server(new InetSocketAddress("localhost", port));
		Properties quartz = new Properties();
		quartz.setProperty("org.quartz.threadPool.threadCount", "1");
		quartz.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		host.scheduler = new StdSchedulerFactory(quartz).getScheduler();
		ServletContextHandler context = new ServletContextHandler(host.server, CONTEXT_PATH);
		context.addFilter(new FilterHolder(host.new SignIn()), "/*", EnumSet.of(DispatcherType.REQUEST));
		host.loadPlugin(context);
		context.addServlet(new ServletHolder(host.new PageView()), "/");
		host.server.start();
		host.scheduler.start();
		return host;
	}

	/**
	 * Reads atlassian-plugin.xml and creates its components and imports, then its other modules.
	 */
	protected void loadPlugin(ServletContextHandler context) throws Exception {
		Map<String, Object> imports = new HashMap<String, Object>();
		imports.put(TransactionTemplate.class.getName(), new TransactionTemplate() {
			public Object execute(TransactionCallback callback) {
				return callback.doInTransaction();
			}
		});
		NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(Host.class.getClassLoader().getResourceAsStream("atlassian-plugin.xml"))
			.getDocumentElement().getChildNodes();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < modules.getLength(); i++) {
				if (modules.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
				Element module = (Element) modules.item(i);
				String type = module.getTagName(), key = module.getAttribute("key");
				boolean isComponent = type.startsWith("component");
				if (pass == 0 && type.equals("component-import")) {
					components.put(key, imports.get(module.getAttribute("interface")));
				} else if (pass == 0 && isComponent) {
					Object component = create(module.getAttribute("class"));
					components.put(key, component);
					if ("true".equals(module.getAttribute("public"))) publicComponents.add(component);
				} else if (pass == 1 && type.equals("servlet-filter")) {
					FilterHolder filter = new FilterHolder((Filter) create(module.getAttribute("class")));
					NodeList patterns = module.getElementsByTagName("url-pattern");
					for (int p = 0; p < patterns.getLength(); p++) {
						context.addFilter(filter, patterns.item(p).getTextContent().trim(), EnumSet.of(DispatcherType.REQUEST));
					}
				} else if (pass == 1 && type.equals("listener")) {
					listeners.add((EventListener) create(module.getAttribute("class")));
				} else if (pass == 1 && type.equals("job")) {
					Class<? extends Job> job = Class.forName(module.getAttribute("class")).asSubclass(Job.class);
					scheduler.addJob(JobBuilder.newJob(job).withIdentity(key).storeDurably().build(), true);
				} else if (pass == 1 && type.equals("trigger")) {
					String job = ((Element) module.getElementsByTagName("job").item(0)).getAttribute("key");
					String cron = ((Element) module.getElementsByTagName("schedule").item(0)).getAttribute("cron-expression");
					scheduler.scheduleJob(TriggerBuilder.newTrigger().withIdentity(key).forJob(job)
						.withSchedule(CronScheduleBuilder.cronSchedule(cron)).build());
				}
			}
		}
	}

	/**
	 * Creates a module and hands it each component whose key its setters name.
	 */
	protected Object create(String className) throws Exception {
		Object module = Class.forName(className).getDeclaredConstructor().newInstance();
		for (Map.Entry<String, Object> component : components.entrySet()) {
			String key = component.getKey();
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			for (Method method : module.getClass().getMethods()) {
				if (method.getName().equals(setter) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(component.getValue())) {
					method.invoke(module, component.getValue());
				}
			}
		}
		return module;
	}

	public static Host current() {
		return current;
	}

	public int getPort() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public File getHome() {
		return home;
	}

	public String getContextPath() {
		return CONTEXT_PATH;
	}

	public HostTimeZone getSystemTimeZone() {
		return systemTimeZone;
	}

	/**
	 * @return the signed-in user of the request being served, or null for an anonymous one
	 */
	public HostUser getUser() {
		return user.get();
	}

	public HttpServletRequest getRequest() {
		return request.get();
	}

	/**
	 * Signed-in users may edit every page; anonymous ones may not.
	 */
	public boolean canEdit(AbstractPage page) {
		return getUser() != null;
	}

	public Object getComponent(String key) {
		return components.get(key);
	}

	/**
	 * Looks up a public component as another plugin would, by the type it offers.
	 */
	public <T> T getPublicComponent(Class<T> type) {
		for (Object component : publicComponents) {
			if (type.isInstance(component)) return type.cast(component);
		}
		return null;
	}

	/**
	 * Hands the event to each listener that handles one of its classes.
	 */
	public void publishEvent(Event event) {
		for (EventListener listener : listeners) {
			for (Class handled : listener.getHandledEventClasses()) {
				if (handled.isInstance(event)) {
					listener.handleEvent(event);
					break;
				}
			}
		}
	}

	public void runJob(String key) throws Exception {
		scheduler.triggerJob(new JobKey(key));
	}

	/**
	 * Stores a new version of a page with another body.
	 */
	public AbstractPage updatePage(long id, String body) throws CloneNotSupportedException {
		AbstractPage page = getPage(id).nextVersion(body);
		pages.add(page);
		return page;
	}

	public AbstractPage getPage(long id) {
		return find(id, null, null, null, null);
	}

	public AbstractPage getPageVersion(long id, int version) {
		return find(id, version, null, null, null);
	}

	public AbstractPage getPage(String spaceKey, String title) {
		return find(null, null, spaceKey, title, null);
	}

	public AbstractPage getBlogPost(String spaceKey, String title, Calendar day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		format.setTimeZone(day.getTimeZone());
		return find(null, null, spaceKey, title, format.format(day.getTime()));
	}

	/**
	 * @return the newest page version that matches each criterion given (a null one matches all);
	 *         a title matches pages when day is null and blog posts of that day otherwise
	 */
	protected AbstractPage find(Long id, Integer version, String spaceKey, String title, String day) {
		AbstractPage found = null;
		for (AbstractPage page : pages) {
			if ((id == null || page.getId() == id) && (version == null || page.getVersion() == version)
					&& (title == null || page.getSpaceKey().equals(spaceKey) && page.getTitle().equals(title)
						&& Objects.equals(day, page instanceof BlogPost ? ((BlogPost) page).getDay() : null))) {
				found = page;
			}
		}
		return found;
	}

	/**
	 * The host's own first step on each request: the signed-in user (os_username; anonymous
	 * without it), the request being served and the response's encoding.
	 */
	protected class SignIn implements Filter {
		public void init(FilterConfig filterConfig) {
		}

		public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
				throws IOException, ServletException {
			String name = servletRequest.getParameter("os_username");
			user.set(name == null ? null : new HostUser(name));
			request.set((HttpServletRequest) servletRequest);
			servletResponse.setCharacterEncoding("UTF-8");
			try {
				chain.doFilter(servletRequest, servletResponse);
			} finally {
				user.remove();
				request.remove();
			}
		}

		public void destroy() {
		}
	}

	/**
	 * Renders /display/SPACE/Title, /display/SPACE/yyyy/MM/dd/Title and
	 * /pages/viewpage.action?pageId=N; any other page is not found.
	 */
	protected class PageView extends HttpServlet {
		@Override
		protected void doGet(HttpServletRequest httpRequest, HttpServletResponse response) throws IOException {
			String[] path = httpRequest.getRequestURI().substring(CONTEXT_PATH.length()).split("/");
			AbstractPage page = null;
			if (path.length == 3 && path[1].equals("pages") && path[2].equals("viewpage.action")) {
				try {
					page = getPage(Long.parseLong(httpRequest.getParameter("pageId")));
				} catch (NumberFormatException e) {
					page = null;
				}
			} else if (path.length == 4 && path[1].equals("display")) {
				page = getPage(path[2], URLDecoder.decode(path[3], "UTF-8"));
			} else if (path.length == 7 && path[1].equals("display")) {
				page = find(null, null, path[2], URLDecoder.decode(path[6], "UTF-8"), path[3] + "/" + path[4] + "/" + path[5]);
			}
			if (page == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			response.setContentType("text/html");
			response.getWriter().write("<html><head><title>" + page.getTitle() + "</title></head><body><h1>"
				+ page.getTitle() + "</h1>" + page.getBodyAsString() + "</body></html>");
		}
	}
}
