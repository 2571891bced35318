/*
 * Wraps the server's course endpoints: course types, home, hot and searched course lists, course
 * lists by type, single courses, notes, scores and storing a note. Each method builds a request,
 * passes the reply through the inherited handlerError and, where a value is expected, parses it
 * with JSONHelper into model objects. Only the course type list is cached, in the shared instance
 * from getInstance; every other call makes a fresh request.
 */
package com.syronix.dao;

import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Course;
import com.syronix.models.CourseNote;
import com.syronix.models.CourseType;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class PlantSchoolProvider extends BaseProvider {

    private static PlantSchoolProvider Instance;
    private PlantSchoolProvider(){}
    public static PlantSchoolProvider getInstance(){
        if(Instance == null){
            Instance = new PlantSchoolProvider();
        }
        return Instance;
    }


    private List<CourseType> list = null;

    /**
     * 得到课程分类
     * @return
     * @throws Exception
     */
    public List<CourseType> getCourseTypeList() throws Exception{
        // Stays null until a fetch succeeds, so a failed first load is retried on the next call;
        // after that every caller gets the same fixed-size list.
        if(list == null){
            String data = getStringFromUrl("service/getCourseTypeList.json",null,"java");
            JSONHelper helper = new JSONHelper();
            CourseType[] array = helper.parseArray(handlerError(data),CourseType.class);
            list = Arrays.asList(array);
        }
        return list;
    }

    /**
     * 得到首页课程
     * @return
     * @throws Exception
     */
    public List<Course> getHomeLessons() throws Exception{
        String data = getStringFromUrl("service/getHomeLessons.json",null,"java");
        JSONHelper helper = new JSONHelper();
        return Arrays.asList(helper.parseArray(handlerError(data),Course.class));
    }

    /**
     * 得到搜索的课程
     * @return
     * @throws Exception
     */
    public List<Course> getSearchList(String search) throws Exception{
        // The search text is URL-encoded as UTF-8, e.g. "rose care" is sent as
        // searchContent=rose+care; a null search throws NullPointerException.
        String data = getStringFromUrl("service/getSearchList.json?searchContent=" + URLEncoder.encode(search,"UTF-8")
                ,null,"java");
        JSONHelper helper = new JSONHelper();
        return Arrays.asList(helper.parseArray(handlerError(data),Course.class));
    }

    public List<Course> getCourseList(String typeId,String orderBy) throws Exception{
        // Only typeId is encoded; orderBy is appended as given, so it must already be a valid
        // query value.
        String data = getStringFromUrl("service/getCourseList.json?typeId=" + URLEncoder.encode(typeId,"UTF-8") +
                "&orderBy=" + orderBy
                ,null,"java");
        JSONHelper helper = new JSONHelper();
        return Arrays.asList(helper.parseArray(handlerError(data),Course.class));
    }

    public List<Course> getHotCourse() throws Exception{
        String data = getStringFromUrl("service/getHotCourse.json",null,"java");
        JSONHelper helper = new JSONHelper();
        return Arrays.asList(helper.parseArray(handlerError(data),Course.class));
    }

    public void updateScore(String courseId,float score) throws Exception{
        // The float is appended by string concatenation, so 4.5f goes out as score=4.5; the reply
        // is only checked, not parsed.
        String data = getStringFromUrl("service/updateScore.json?courseId=" + courseId + "&score=" + score
                ,null,"java");
        handlerError(data);
    }

    public CourseNote getCourseNote(String courseId,String userId) throws Exception{
        String data = getStringFromUrl("service/getCourseNote.json?courseId=" + courseId + "&userId=" + userId
                ,null,"java");
        JSONHelper helper = new JSONHelper();
        return helper.parseObject(handlerError(data),CourseNote.class);
    }

    public void storeCourse(CourseNote courseNote,String token) throws Exception{
        // Posts courseNote as the request body together with the token, where the GET calls above
        // pass null in that position; the reply is only checked.
        String result = postObject("/service/storeCourse.json",courseNote,token,"java");
        handlerError(result);
    }

    public Course getCourse(String courseId) throws Exception{
        String data = getStringFromUrl("service/getCourse.json?courseId=" + courseId
                ,null,"java");
        JSONHelper helper = new JSONHelper();
        return helper.parseObject(handlerError(data),Course.class);
    }
}
