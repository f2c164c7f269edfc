/*
 * Keeps a process-wide cache of named scripts with their versions, and fetches missing or outdated
 * ones from a script server over a TCP socket. initInstance must run first to parse a
 * host:port[:port...] address into the singleton, and getInstance fails until then. getScript and
 * updateAllScripts both funnel into updateScript, which tries the configured ports in order and
 * then uses one of two wire formats chosen by the static interface version. Format "01" sends one
 * gzip request of fixed-width fields per '+'-separated name, while "02" sends a single JSON
 * request that is compressed and encrypted with a key derived from fresh random bytes. Every
 * message is framed by sendPacket and receivePacket as a zero-padded decimal length followed by
 * the payload, and each accepted reply is stored through putScript.
 */
package kr.co.solledor.sasapi.script;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Set;

import kr.co.solledor.sasapi.common.Logger;
import kr.co.solledor.sasapi.common.SASEnvironment;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.crypt.customcipher.AESCipher;
import kr.co.solledor.sasapi.crypt.customcipher.SASAlgorithm;
import kr.co.solledor.sasapi.util.Bytes;
import kr.co.solledor.sasapi.util.GZip;
import kr.co.solledor.sasapi.util.StringByByte;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Script를 관리하고 서버로부터 Script를 수신하는 역할을 수행하는 싱글톤 객체이다. Client에서 Script를 획득하기 위한 외부 최상위 API 입니다.
 */
public class ScriptManager
{
    /**
     * The singleton, assigned only inside initInstance while holding the class lock and never
     * reset, so the first successful initialisation fixes host, ports, app name and device info
     * for the process.
     */
    private static ScriptManager instance           = null;
    // interface version
    private static String  interfaceVersion     = "02";

    /**
     * Host followed by one or more ports, separated by ':'; here that is one host and two ports,
     * which updateScript tries in order.
     */
    private static String  defaultAddress       = "127.0.0.1:1024:1025";
    /**
     * Number of decimal digits in the frame length prefix; for example, a 1500-byte payload is
     * preceded by the ASCII text "001500", so six digits can express payloads up to 999999 bytes.
     */
    private static int     lengthFieldSize      = 6;
    /**
     * Width of the version prefix on every reply, and also the minimum length that
     * setInterfaceVersion accepts.
     */
    private static int     versionLength        = 2;
    /**
     * Widths of the fixed fields in an "01" request (app name 20, device info 1, script version
     * 10); the reply uses the same 10-byte version width after its 4-byte result code.
     */
    private static int     appNameLength        = 20;
    private static int     deviceInfoLength     = 1;
    private static int     scriptVersionLength  = 10;
    private static int     resultCodeLength     = 4;
    /**
     * Count of random bytes generated per "02" request and skipped at the front of an "02" reply.
     */
    private static int     randomBytesLength    = 20;

    // JSON key name
    private static String  platformNameKey      = "PlatformName";
    private static String  appNameKey           = "AppName";
    private static String  scriptNameKey        = "ScriptName";
    private static String  scriptVersionKey     = "ScriptVersion";
    /**
     * ResultCode, ScriptVersion and Script are read from the decrypted "02" reply; the other keys
     * are written into the request.
     */
    private static String  resultCodeKey        = "ResultCode";
    private static String  scriptKey            = "Script";

    /**
     * Static counter of recursive retries after a ConnectionFailedException during an exchange,
     * shared by all callers and reset to 0 after any completed exchange.
     */
    private static int     connectionTryCount   = 0;

    private String         host                 = "";
    private int[]          ports                = null;
    private String         appName              = "";
    private String         deviceInfo           = "";
    /**
     * Maps script name to ScriptEntry; in format "02" a joined name such as "a+b" becomes a key of
     * its own.
     */
    private HashMap        scripts              = null;

    /**
     * Reached only through initInstance, which fills in host and ports afterwards.
     */
    private ScriptManager(String _appName, String _deviceInfo) {
        scripts  = new HashMap();
        appName  = _appName;
        deviceInfo = _deviceInfo;
    }

    /**
     * Writes the payload length as zero-padded decimal ASCII of lengthField digits, then the
     * payload, then flushes so the server sees the whole frame before the caller blocks on the
     * reply; a non-positive lengthField writes nothing at all.
     */
    private static void sendPacket(OutputStream os, int lengthField, byte[] data) throws IOException {
        if (lengthField <= 0)
            return;

        os.write(String.format("%0" + Integer.toString(lengthField) + "d", 
                                        Integer.valueOf(data.length)).getBytes());
        os.write(data);
        os.flush();
    }

    /**
     * Replaces any earlier entry with the same name, so a newer server version simply overwrites
     * the cached one.
     */
    private void putScript(String scriptName, String script, String version) {
        ScriptEntry entry = new ScriptEntry(script, version);
        scripts.put(scriptName, entry);
    }

    /**
     * Reads exactly lengthField bytes, parses them as a decimal count, and then reads exactly that
     * many payload bytes; a length field that is not a number raises SASException showing the raw
     * text.
     */
    private static byte[] receivePacket(InputStream is, int lengthField) throws SASException {
        byte[] lengthBuffer = readFully(is, lengthField);

        if (lengthBuffer == null)
            return null;

        int bufferLength = 0;
        try {
            bufferLength = Integer.parseInt(new String(lengthBuffer));
        } catch (NumberFormatException e) {
            throw new SASException("recv error : LengthField [" + new String(lengthBuffer) +"]");
        }

        return readFully(is, bufferLength);
    }

    /**
     * Loops because InputStream.read may return fewer bytes than requested; end of stream before
     * numBytes have arrived raises SASException, and any IOException, including a socket read
     * timeout, is rethrown as SASException. A request for 0 bytes returns an empty array.
     */
    private static byte[] readFully(InputStream is, int numBytes) throws SASException {
        byte[] buffer = new byte[numBytes];

        int bytesRead = 0;

        try {
            while (bytesRead < numBytes) {
                int res = is.read(buffer, bytesRead, numBytes - bytesRead);
                if (res == -1) {
                    break;
                }
                bytesRead += res;
            }

            if (bytesRead < numBytes) {
                throw new SASException("recv error : Size");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new SASException("recv error : " + e.getMessage());
        }
        return buffer;
    }

    /**
     * Script를 관리하는 객체를 반환한다.
     *
     * @return ScriptManager 객체
     * @throws SASException 초기화되지 않은 경우
     */
    public synchronized static ScriptManager getInstance() throws SASException {
        if (instance == null) {
            throw new SASException("", "ScriptManager is not initialized.");
        }

        return instance;
    }

    /**
     * Uses the default address, with empty app name and device info.
     */
    public synchronized static void initInstance() throws SASException {
        initInstance(defaultAddress, "", "");
    }

    public static void initInstance(String address, String appName, String deviceInfo) throws SASException {
        synchronized (ScriptManager.class) {
            if (instance == null) {
                ScriptManager manager = new ScriptManager(appName, deviceInfo);

                String[] split = address.split("\\:");

                // An address with no ':' at all gives one part, meaning no port, and is rejected.
                if (split.length < 2) {
                    throw new SASException("", "Invalid Address Exception");
                }

                manager.host = split[0];
                manager.ports = new int[split.length - 1];

                for (int i = 0; i < manager.ports.length; i++) {
                    manager.ports[i] = Integer.parseInt(split[(i + 1)]);
                }
                instance = manager;
            }
        }
    }

    /**
     * 클라이언트와 통신을 위한 인터페이스 버전 변경 함수
     *
     * @param version 변경할 인터페이스 버전
     * @return 변경되면 true, null 이거나 길이가 짧으면 false
     */
    public static boolean setInterfaceVersion(String version) {
        // The value is static and affects every caller; any string of two or more characters is
        // accepted, but updateScript only exchanges data when it equals "01" or "02" exactly.
        if (version == null) {
            return false;
        } else if (version.length() < versionLength) {
            return false;
        }

        ScriptManager.interfaceVersion = version;

        return true;
    }

    /**
     * 해당 이름의 스크립트를 포함하고 있는지 여부를 반환한다.
     *
     * @param scriptName 포함 여부를 확인하기 위한 별칭
     * @return 스크립트를 포함하고 있으면 true, 없으면 false
     */
    public boolean containsScript(String scriptName) {
        // Splits on '+' and requires every part to be cached; for example, "a+b" is true only when
        // both "a" and "b" are keys, and an empty name is false.
        if (scriptName.length() <= 0)
            return false;

        String[] split = scriptName.split("\\+");

        for (int i = 0; i < split.length; i++) {
            if (!scripts.containsKey(split[i]))
                return false;
        }
        return true;
    }

    /**
     * 클라이언트의 애플리케이션 이름을 반환한다.
     *
     * @return 애플리케이션 이름
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 클라이언트의 상세 정보를 제공한다.
     *
     * @return 클라이언트의 상세 정보
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * ScriptManager의 interface 버전 정보를 반환한다.
     *
     * @return ScriptManager의 interface 버전 정보
     */
    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public String getMajorVersion() {
        // First character of the interface version; for "02" this is "0".
        return interfaceVersion.substring(0, 1);
    }

    /**
     * ScriptManager의 서브 버전값을 반환한다.
     *
     * @return ScriptManager의 서브 버전값
     */
    public String getMinorVersion() {
        // Second character of the interface version; for "02" this is "2".
        return interfaceVersion.substring(1, 2);
    }

    /**
     * 별칭에 해당하는 스크립트를 반환한다..<br>
     * ScriptManager가 포함하고 있는 Script를 앱에 제공한다.<br>
     * 서버로부터 별칭에 해당하는 Script를 요청합니다.<br>
     * 스크립트는 + 기호를 통해 여러 개를 넣을 수 있으며, 그럴 경우 반환되는 문자열은 별칭에 해당하는 스크립트가 + 기호의 순서대로 조합되어 반환된다.<br>
     *
     * @param scriptName 별칭명
     * @return 스크립트 내용
     * @throws SASException
     */
    public String getScript(String scriptName) throws SASException {
        return getScript(scriptName, "POST");
    }

    /**
     * With "GET", only names not yet cached are requested; with "POST", every named script is sent
     * to the server, which may still answer that nothing changed. Any other mode throws before any
     * network use.
     */
    public String getScript(String scriptName, String mode) throws SASException {
        String[] split = scriptName.split("\\+");
        String fullName = scriptName;
        String needToUpdate = "";

        if ("GET".equals(mode)) {
            // Rebuilds a '+' list of only the missing names; for example, "a+b+c" with only "b"
            // cached becomes "a+c".
            for (int i = 0; i < split.length; i++) {
                if (!containsScript(split[i])) {
                    if (needToUpdate.length() == 0) {
                        needToUpdate = split[i];
                    } else {
                        needToUpdate = needToUpdate + "+" + split[i];
                    }
                }
            }
            scriptName = needToUpdate;
        } else if (!"POST".equals(mode)) {
            throw new SASException("", "Invalid mode");
        }

        // An empty list means that in GET mode everything is already cached, so no connection is
        // made.
        if (scriptName.length() > 0) {
            updateScript(scriptName);
        }

        // A format "02" update stores a combined reply under the joined name, so that entry is
        // returned whole when it exists.
        if (split.length > 1 && scripts.containsKey(fullName)) {
            return ((ScriptEntry)scripts.get(fullName)).getContent();
        }

        // Otherwise the result is the parts' contents concatenated in the order given, and a part
        // that is still missing contributes an empty string.
        String script = "";
        for (int i = 0; i < split.length; i++) {
            script = script + getScriptContents(split[i]);
        }

        return script;
    }

    /**
     * 별칭에 해당하는 스크립트 본문만을 반환한다.
     *
     * @param scriptName 별칭명
     * @return 스크립트 본문
     */
    public String getScriptContents(String scriptName) {
        // Returns an empty string rather than null for an unknown name.
        if (!containsScript(scriptName)) {
            return "";
        } else {
            return ((ScriptEntry)scripts.get(scriptName)).getContent();
        }
    }

    /**
     * 별칭에 해당하는 스크립트의 버전을 반환한다.
     *
     * @param scriptName 별칭명
     * @return 스크립트 버전
     */
    public String getScriptVersion(String scriptName) {
        // Exact key lookup; an unknown name yields ten zeros, matching scriptVersionLength, and
        // this value is sent to the server as the client's current version.
        if (!scripts.containsKey(scriptName)) {
            return "0000000000";
        } else {
            return ((ScriptEntry)scripts.get(scriptName)).getVersion();
        }
    }

    /**
     * ScriptManager가 가진 Script를 서버로부터 업데이트 받는다. Script 버전이 다를경우 서버로부터 업데이트를 받고,<br>
     * 버전 정보가 서로 같을 경우 업데이트를 받지 않는다. 이 함수는 ScriptManager가 관리하는 모든 Script를 확인한다.
     *
     * @throws SASException
     */
    public void updateAllScripts() throws SASException {
        String scriptQuery = "";

        // Joins every cached key with '+' in HashMap iteration order, so the server sees all of
        // them in one updateScript call.
        for (String key : (Set<String>)this.scripts.keySet()) {
            if (scriptQuery.length() == 0) {
                scriptQuery = key;
            } else {
                scriptQuery = scriptQuery + "+" + key;
            }
        }

        if (scriptQuery.length() > 0) {
            updateScript(scriptQuery);
        }
    }

    /**
     * ScriptManager가 가진 Script를 서버로부터 업데이트 받는다. Script 버전이 다를경우 서버로부터 업데이트를 받고,<br>
     * 버전 정보가 서로 같을 경우 업데이트를 받지 않는다. 이 함수는 ScriptManager가 관리하지 않는 Script의 확인 및 업데이트를 지원한다.<br>
     * 업데이트 실패시 예외가 표시됩니다.<br>
     * 만일 서버로부터 문제가 있는 메시지를 받았다면 예외가 표시된다.<br>
     * 업데이트를 성공하거나, 서버에 등록된 Script 인것으로 판단될때는 true를 반환한다.<br>
     *
     * @param scriptName 별칭명
     * @return 성공 true, 별칭이 비어 있으면 false
     * @throws SASException
     */
    public boolean updateScript(String scriptName) throws SASException {
        // A null or empty name returns false without opening a socket.
        if ((scriptName == null) || (scriptName.length() <= 0)) {
            return false;
        }

        Socket socket = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        JSONObject jsonObj = null;

        try {
            // Each port gets a 10-second connect timeout; a refused connection is skipped
            // silently, other failures are logged, and the first port that connects is used.
            for (int i = 0; i < ports.length; i++) {
                socket = null;

                try {
                    socket = new Socket();

                    socket.connect(new InetSocketAddress(host, ports[i]), 10000);
                } catch (ConnectException e) {
                    socket = null;
                } catch (Exception e) {
                    Logger.err(e.getMessage());
                    e.printStackTrace();
                    socket = null;
                }

                if (socket != null) {
                    break;
                }
            }

            if (socket != null && socket.isConnected()) {
                // Read timeout of 10 seconds; an expired read surfaces from readFully as
                // SASException.
                socket.setSoTimeout(10000);

                try {
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();

                    if ("01".equals(getInterfaceVersion())) {
                        // Format "01" makes one request and reply per name, all over this one
                        // connection.
                        String[] scripts = scriptName.split("\\+");

                        for (int i = 0; i < scripts.length; i++) {
                            String majorVersion = String.valueOf(StringByByte.makeString(getMajorVersion(), 1));
                            // minorVersion holds both characters, major then minor, for example
                            // "01", and these form the two bytes in front of the compressed
                            // request.
                            String minorVersion = majorVersion + StringByByte.makeString(getMinorVersion(), 1);

                            // Request text: app name, device info and the cached version, each
                            // passed to StringByByte.makeString with its field width, followed by
                            // the script name without any width limit.
                            String sendData = String.valueOf(StringByByte.makeString(getAppName(), appNameLength));
                            sendData = sendData + StringByByte.makeString(getDeviceInfo(), deviceInfoLength);
                            sendData = sendData + StringByByte.makeString(getScriptVersion(scripts[i]), scriptVersionLength);
                            sendData = sendData + scripts[i];

                            byte[] buffer = minorVersion.getBytes();
                            byte[] data = GZip.zip(sendData.getBytes());
                            byte[] packet = new byte[buffer.length + data.length];

                            System.arraycopy(buffer, 0, packet, 0, buffer.length);
                            System.arraycopy(data, 0, packet, buffer.length, data.length);

                            sendPacket(outputStream, lengthFieldSize, packet);
                            byte[] header = receivePacket(inputStream, lengthFieldSize);

                            // Reply layout is the 2-byte version followed by a gzip body; only the
                            // body is decompressed.
                            if (header.length < versionLength) {
                                throw new SASException("", "updateScript error : Invalid message [" + new String(header) + "]");
                            }

                            new String(header, 0, versionLength);

                            byte[] reply = GZip.unzip(header, versionLength, header.length - versionLength);

                            // The decompressed reply starts with a 4-character result code.
                            if (reply.length < resultCodeLength) {
                                throw new SASException("", "updateScript error : Invalid message [" + new String(reply) + "]");
                            }

                            String resultCode = new String(reply, 0, resultCodeLength);

                            if (resultCode.equals("9999")) {
                                throw new ScriptNotFoundException("", "Script is not exist. [" + scriptName + "]");
                            } else if (resultCode.equals("0000")) {
                                // With a result code of "0000", bytes 4 to 13 hold the version and
                                // everything from byte 14 onward is the script body.
                                String scriptVersion = new String(reply, resultCodeLength, scriptVersionLength);

                                String scriptBody = new String(reply, resultCodeLength + scriptVersionLength,
                                                                         reply.length - (resultCodeLength + scriptVersionLength));

                                if (scriptBody.length() == 0) {
                                    throw new ScriptNotFoundException("", "Script is empty. [" + scriptName + "]");
                                }

                                putScript(scripts[i], scriptBody, scriptVersion);
                            } else if (!resultCode.equals("0001")) {
                                throw new SASException("", "updateScript error : error code [" + resultCode + "]");
                            }
                        }
                    } else if ("02".equals(getInterfaceVersion())) {
                        // Format "02" sends one request for the whole joined name. Platform and
                        // app name come from SASEnvironment configuration rather than from this
                        // manager's appName field.
                        JSONObject jsonSend = new JSONObject();

                        jsonSend.put(platformNameKey, SASEnvironment.getString("_SAS_CONFIG_PLATFORM"));
                        jsonSend.put(appNameKey, SASEnvironment.getString("_SAS_CONFIG_APPNAME"));
                        jsonSend.put(scriptNameKey, scriptName);
                        // The version is looked up under the joined name, so "a+b" reports the
                        // version stored under "a+b", or ten zeros if there is none.
                        jsonSend.put(scriptVersionKey, getScriptVersion(scriptName));

                        byte[] clientMajorVersion = "02".getBytes();

                        // Random Value
                        byte[] randomBuf = new byte[randomBytesLength];
                        // New random bytes for every request; they travel unencrypted in the
                        // packet, so each side can derive the same key from them.
                        new SecureRandom().nextBytes(randomBuf);

                        GZip.zip(jsonSend.toJSONString().getBytes());
                        byte[] clear = jsonSend.toJSONString().getBytes();
                        byte[] gzipClear = GZip.zip(clear);

                        // Encrypt (random 값을 해시하여 앞 16Byte만 AES의 Key로 사용한다.)
                        MessageDigest sha = MessageDigest.getInstance(SASAlgorithm.getName("SAS_AL_005"));
                        sha.update(randomBuf);
                        byte[] digest = sha.digest();

                        byte[] key = new byte[16];
                        System.arraycopy(digest, 0, key, 0, 16);

                        // The IV is the first 16 hex characters of the key, which encode the key's
                        // first 8 bytes, taken as 16 ASCII bytes.
                        byte[] IV = Bytes.bytesToHexString(key).substring(0, 16).getBytes();

                        AESCipher aes = new AESCipher(SASAlgorithm.getName("SAS_AL_022"));
                        aes.setKey(key);
                        aes.setIV(IV);

                        byte[] result = aes.encrypt(gzipClear);

                        // 전송 패킷 : 버전 + random + 암호문
                        byte[] sendbuf = new byte[clientMajorVersion.length + randomBuf.length + result.length];
                        System.arraycopy(clientMajorVersion, 0, sendbuf, 0, clientMajorVersion.length);
                        System.arraycopy(randomBuf, 0, sendbuf, clientMajorVersion.length, randomBuf.length);
                        System.arraycopy(result, 0, sendbuf, clientMajorVersion.length + randomBuf.length, result.length);

                        sendPacket(outputStream, lengthFieldSize, sendbuf);
                        byte[] recvbuf = receivePacket(inputStream, lengthFieldSize);

                        if (recvbuf == null) {
                            throw new SASException("", "updateScript error : null");
                        } else if (recvbuf.length <= versionLength + randomBytesLength) {
                            throw new SASException("", "updateScript error : Invalid message [" + Bytes.bytesToHexString(recvbuf) + "]");
                        } else {
                            byte[] encryptedBuf = new byte[recvbuf.length - (versionLength + randomBytesLength)];
                            System.arraycopy(recvbuf, versionLength + randomBytesLength, encryptedBuf, 0, encryptedBuf.length);

                            String jsonString;

                            try {
                                // The reply key and IV are derived again from this request's
                                // randomBuf, not from the random bytes carried in the reply, so
                                // they are identical to the ones used for sending.
                                MessageDigest replySha = MessageDigest.getInstance(SASAlgorithm.getName("SAS_AL_005"));
                                replySha.update(randomBuf);
                                byte[] replyDigest = replySha.digest();

                                byte[] replyKey = new byte[16];
                                System.arraycopy(replyDigest, 0, replyKey, 0, 16);

                                byte[] replyIV = Bytes.bytesToHexString(replyKey).substring(0, 16).getBytes();

                                AESCipher replyAes = new AESCipher(SASAlgorithm.getName("SAS_AL_022"));
                                replyAes.setKey(replyKey);
                                replyAes.setIV(replyIV);

                                byte[] replyGzip = replyAes.decrypt(encryptedBuf);
                                byte[] replyClear = GZip.unzip(replyGzip);

                                jsonString = new String(replyClear);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                throw new SASException("", "updateScript error : Invalid message [" + Bytes.bytesToHexString(recvbuf) + "]");
                            }

                            JSONParser parser_ = new JSONParser();

                            try {
                                // Text that does not parse, or that parses to something other than
                                // a JSON object, leaves jsonObj null and is reported below.
                                jsonObj = (JSONObject)parser_.parse(jsonString);
                            } catch (Exception ex) {
                                jsonObj = null;
                            }

                            if (jsonObj == null) {
                                throw new SASException("", "updateScript error : Invalid message [" + jsonString + "]");
                            }

                            String resultCode = (String)jsonObj.get(resultCodeKey);
                            String scriptVersion = (String)jsonObj.get(scriptVersionKey);
                            String scriptBody = (String)jsonObj.get(scriptKey);

                            // Result codes behave as in format "01": "9999" and an empty body
                            // raise ScriptNotFoundException, "0000" stores the script, and "0001"
                            // changes nothing.
                            if (resultCode.equals("9999")) {
                                throw new ScriptNotFoundException("", "Script is not exist. [" + scriptName + "]");
                            }
                            if (resultCode.equals("0000")) {
                                if (scriptBody.length() == 0) {
                                    throw new ScriptNotFoundException("", "Script is empty. [" + scriptName + "]");
                                }

                                // Stored under the full requested name, which is what getScript
                                // looks for when the name contains '+'.
                                putScript(scriptName, scriptBody, scriptVersion);
                            } else if (!resultCode.equals("0001")) {
                                throw new SASException("", "updateScript error : error code [" + resultCode + "]");
                            }
                        }
                    }
                    // Reached only after a completed exchange, so the shared retry counter starts
                    // fresh for the next failure.
                    connectionTryCount = 0;
                } catch (ScriptNotFoundException e) {
                    e.printStackTrace();
                    throw e;
                } catch (ConnectionFailedException e) {
                    e.printStackTrace();

                    Logger.log("updateScript _CONNECTION_TRY_COUNT : [" + connectionTryCount + "]");

                    // Up to three recursive retries share the static counter; each retry opens its
                    // own connection before this attempt's finally block closes its streams.
                    if (connectionTryCount < 3) {
                        connectionTryCount += 1;
                        return updateScript(scriptName);
                    }
                    throw e;
                } catch (SASException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    Logger.err(e.getMessage());
                    e.printStackTrace();
                    throw new SASException("", e.getMessage());
                } finally {
                    // Closes the streams and the socket whatever the outcome, and ignores errors
                    // raised while closing.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ex) { }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ex) { }
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception ex) { }
                    }
                }

                // True after any completed exchange, including a "0001" reply that left the cache
                // unchanged.
                return true;
            }

            // Reached only when no configured port accepted a connection.
            Logger.err("socket == null");
            throw new ConnectionFailedException("", "Cannot connect SAS Script Server.");
        } catch (ScriptNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (ConnectionFailedException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SASException(e);
        }
    }
}
