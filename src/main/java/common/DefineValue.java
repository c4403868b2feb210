/*
 * Holds values shared across the app as static members: the SharedPreferences file name and keys,
 * a few mutable counters and a camera handle, and server URLs. Most URLs are templates whose %s
 * slots are filled in order with String.format before a request is made. Because nothing here is
 * per-instance, the class works as a global store, and any code can read or reassign the non-final
 * fields.
 */
package common;

import android.app.Activity;
import android.hardware.Camera;

public class DefineValue extends Activity{
	
	public static final String PREF_NAME = "pref"; 
	
	/**
	 * These static ints are not final, so they act as process-wide mutable state; they start again
	 * from these initial values whenever the class is loaded in a new process.
	 */
	public static int FLICKER_CNT	= 0;
	public static int CALL_RING		= 1;
	public static int ALARM_CNT		= 0;
	public static int START_DATE	= 0;
	public static int END_DATE		= 1;
	public static int SEND_LOGIN		= 0;
	/**
	 * Single shared camera reference, null until some code assigns it.
	 */
	public static Camera camera;
	
	// SharedPreferences
	public static final String KEY_ID = "id";
	public static final String KEY_PWD = "password";
	public static final String KEY_TEAM_ID = "teamID";
	public static final String KEY_TEAM_NAME = "teamName";
	public static final String KEY_NAME = "name"; 
	public static final String KEY_GRADE = "grade"; 
	public static final String KEY_ESTIMATE_YN = "estimateyn"; 	
	public static final String KEY_UNINO = "uniNo"; 
	public static final String KEY_NOWTERM = "nowTerm"; 
	public static final String KEY_ISAUTOLOGIN = "isAutoLogin"; 
	public static final String KEY_MJNO = "mjNo"; 
	// if already Login
	public static final String KEY_ISLOGIN = "isLogin";
	
	/**
	 * A plain address with no placeholders, used as is.
	 */
	public static String MAIN_IMAGE = "http://m.campus.example/app/APP_main.jpg";
	
	/**
	 * Unlike most entries below, this uses https and has no %s slots.
	 */
	public static String URL_LoginCHK = "https://org.campus.example/mobileapp/login_xml.php";
	public static String URL_NowHakgi = "http://org.campus.example/mobileapp/tip/nowHakgi.php";
	/**
	 * Each single-slot template takes the id, so String.format(URL_05_01, "abc") ends in
	 * "CS01_01.php?id=abc".
	 */
	public static String URL_05_01 = "http://org.campus.example/mobileapp/puhaksa/CS01_01.php?id=%s";
	public static String URL_05_02 = "http://org.campus.example/mobileapp/puhaksa/CS01_02.php?id=%s";
	public static String URL_05_03 = "http://org.campus.example/mobileapp/puhaksa/US01_01.php?id=%s";
	public static String URL_05_04 = "http://org.campus.example/mobileapp/puhaksa/US02_01.php?id=%s";
	public static String URL_05_05 = "http://org.campus.example/mobileapp/puhaksa/UG01_01.php?id=%s";
	public static String URL_05_06 = "http://org.campus.example/mobileapp/puhaksa/UL01_01.php?id=%s";
	public static String URL_05_07 = "http://org.campus.example/mobileapp/puhaksa/UL01_02.php?id=%s";
	// 수업 내 수강생 리스트
	public static String URL_05_08 = "http://org.campus.example/mobileapp/puhaksa/UL02_01.php?nyeondo=%s&hakgi=%s&gyosu_gwamok=%s";
	/**
	 * Takes four arguments in this order: nyeondo, hakgi, haksu_no, bunban.
	 */
	public static String URL_05_08_02 = "http://org.campus.example/mobileapp/puhaksa/UL02_02.php?nyeondo=%s&hakgi=%s&&haksu_no=%s&bunban=%s";
	public static String URL_05_09 = "http://org.campus.example/mobileapp/puhaksa/UO01_02.php?id=%s";
	public static String URL_05_10 = "http://org.campus.example/mobileapp/puhaksa/UO01_03.php?id=%s";
	public static String URL_05_11 = "http://org.campus.example/mobileapp/puhaksa/UR01_01.php?id=%s";
	public static String URL_05_12 = "http://org.campus.example/mobileapp/puhaksa/UR01_02.php?id=%s";
	

	/**
	 * Same single-id pattern as the group above, under the pghaksa path.
	 */
	public static String URL_06_01 = "http://org.campus.example/mobileapp/pghaksa/GS01_01.php?id=%s";
	public static String URL_06_02 = "http://org.campus.example/mobileapp/pghaksa/GS02_01.php?id=%s";
	public static String URL_06_03 = "http://org.campus.example/mobileapp/pghaksa/GL01_01.php?id=%s";
	public static String URL_06_04 = "http://org.campus.example/mobileapp/pghaksa/GL01_02.php?id=%s";
	/**
	 * 교수 로그인시 수업 후, 수업 학생 리스트 보기
	 */
	public static String URL_06_05 = "http://org.campus.example/mobileapp/pghaksa/GL02_01.php?nyeondo=%s&hakgi=%s&gyosu_gwamok=%s";
	/**
	 * Takes the same four arguments, in the same order, as URL_05_08_02.
	 */
	public static String URL_06_05_02 = "http://org.campus.example/mobileapp/pghaksa/GL02_02.php?nyeondo=%s&hakgi=%s&&haksu_no=%s&bunban=%s";
	public static String URL_06_06 = "http://org.campus.example/mobileapp/pghaksa/GO01_01.php?id=%s";
	public static String URL_06_07 = "http://org.campus.example/mobileapp/pghaksa/GO02_01.php?id=%s";
	public static String URL_06_08 = "http://org.campus.example/mobileapp/pghaksa/GR01_01.php?id=%s";
	public static String URL_06_09 = "http://org.campus.example/mobileapp/pghaksa/GE01_01.php?id=%s";

	public static String URL_07_1 = "http://org.campus.example/mobileapp/kpumis/HJ01_01.php?id=%s";
	
	public static String URL_08_1 = "http://org.campus.example/mobileapp/tip/Ipju.php?id=%s";
	
	public static String URL_08_2 = "http://org.campus.example/mobileapp/tip/overNight.php?id=%s";
	/**
	 * Ends in "?" and has no %s slots, so String.format leaves it unchanged.
	 */
	public static String URL_08_2_2 = "http://org.campus.example/mobileapp/tip/overNight_delete.php?";
	/**
	 * Has neither a query string nor placeholders.
	 */
	public static String URL_08_3 = "http://org.campus.example/mobileapp/tip/overNight_insert.php";
	
	public static String URL_08_4 = "http://org.campus.example/mobileapp/tip/point.php?id=%s";
	
	/**
	 * Same strings as URL_05_08 and URL_05_08_02, but separate fields, so reassigning one pair
	 * leaves the other unchanged.
	 */
	public static String URL_08_5 = "http://org.campus.example/mobileapp/puhaksa/UL02_01.php?nyeondo=%s&hakgi=%s&gyosu_gwamok=%s";
	public static String URL_08_5_2 = "http://org.campus.example/mobileapp/puhaksa/UL02_02.php?nyeondo=%s&hakgi=%s&&haksu_no=%s&bunban=%s";

}
