package norterex;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Base of the hosting services whose web API answers in JSON. An answer that cannot be parsed or
 * lacks an expected value is an XmlException, as for the XML services.
 */
public abstract class JsonRepoService
{
  protected static final Logger3 log = LoggerFactory.getLogger("norterex.hosting");

  private static final Charset UTF8 = Charset.forName("UTF-8");

  private final WebClient client;

  protected JsonRepoService(@NotNull WebClient client)
  {
    this.client = client;
  }

  /**
   * Requests the address (given without protocol) and parses the answer, which must be of the
   * given type (JSONObject or JSONArray). An answer other than success throws an
   * HttpStatusException.
   */
  @NotNull
  protected final Object fetchJson(@NotNull String address, @Nullable String userName, @Nullable String password, @NotNull Class type)
    throws IOException, XmlException
  {
    final byte[] body = client.get(address, userName, password);
    final String text = new String(body, UTF8);
    final Object value;
    try
    {
      value = new JSONParser().parse(text);
    }
    catch (ParseException e) {
      throw new XmlException("Invalid JSON answer from " + address + ": " + e, e);
    }
    if (!type.isInstance(value))
    {
      throw new XmlException("Unexpected JSON answer from " + address + ":\n" + text);
    }
    return value;
  }

  /**
   * Sends the JSON content with POST to the address (given without protocol). An answer other
   * than success throws an HttpStatusException.
   */
  protected final void postJson(@NotNull String address, @Nullable String userName, @Nullable String password, @NotNull JSONObject content)
    throws IOException
  {
    client.post(address, userName, password, content.toJSONString().getBytes(UTF8));
  }

  /**
   * The elements of the array, each of which must be of the given type.
   */
  @NotNull
  protected static List convertList(@NotNull JSONArray array, @NotNull Class type) throws XmlException
  {
    List list = new ArrayList(array.size());
    for (Object element : array)
    {
      if (!type.isInstance(element))
      {
        throw new XmlException("Unexpected JSON element " + element + " in " + array.toJSONString());
      }
      list.add(element);
    }
    return list;
  }

  /**
   * The value of the key, or null when the object has no value for it. A value of another type
   * than the given one is an XmlException.
   */
  @Nullable
  protected static Object getJsonValue(@NotNull JSONObject node, @NotNull String key, @NotNull Class type) throws XmlException
  {
    final Object value = node.get(key);
    if (value == null)
    {
      return null;
    }
    if (!type.isInstance(value))
    {
      throw new XmlException("Unexpected value for '" + key + "' in " + node.toJSONString());
    }
    return value;
  }

  /**
   * Like getJsonValue, but a missing value is an XmlException too.
   */
  @NotNull
  protected static Object getRequiredValue(@NotNull JSONObject node, @NotNull String key, @NotNull Class type) throws XmlException
  {
    final Object value = getJsonValue(node, key, type);
    if (value == null)
    {
      throw new XmlException("Missing value for '" + key + "' in " + node.toJSONString());
    }
    return value;
  }
}
