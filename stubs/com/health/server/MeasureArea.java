/*
 * Stand-in for the app's server, measuring area: the survey of the person measured
 * (upload_user_survey checks and keeps it per user under "survey", get_user_survey hands it back),
 * the measurement results (upload_measure_result, kept in MeasureStore), and the AI analysis:
 * ai_chat answers the app's question (sex, age, height, weight and blood pressure in its text) with
 * a reply worked out by plain rules (the blood-pressure grade and BMI class of the Chinese
 * guidelines it cites) instead of a language model, streamed as "data:" lines that each carry one
 * piece of the reply as JSON under the key the app reads ("data:"). The page the app renders the
 * reply in (/markdown/marked.html) is served here too: a plain page with its own small markdown
 * converter under the name the app calls (marked.parse) and the html-output element.
 */
package com.health.server;

import com.alibaba.fastjson.JSONObject;
import com.health.server.StandInServer.Reply;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeasureArea implements StandInServer.Area {

    public static final String SURVEY = "survey";
    static final String[] SURVEY_FIELDS = {"measuredUserName", "gender", "birthDay", "heightCm", "weightKg",
            "hypertensionFlag", "takingMedicationFlag", "province", "city"};

    @Override
    public void register(StandInServer server) {
        server.api("/api/upload_user_survey", call -> {
            String problem = surveyProblem(call.body);
            if (problem != null) {
                return Reply.fail(400, problem);
            }
            JSONObject survey = new JSONObject(true);
            for (String field : SURVEY_FIELDS) {
                Object value = call.body.get(field);
                survey.put(field, value == null || "null".equals(value) ? null : value.toString());
            }
            synchronized (call.user.store) {
                call.user.store.put(SURVEY, survey);
            }
            return Reply.ok(null);
        });
        server.api("/api/get_user_survey", call -> {
            synchronized (call.user.store) {
                return Reply.ok(call.user.store.get(SURVEY));
            }
        });
        server.api("/api/upload_measure_result", call -> {
            MeasureStore.Record record = MeasureStore.add(call.user, call.body);
            return record == null ? Reply.fail(400, "checkTime missing or not yyyy-MM-dd HH:mm:ss") : Reply.ok(null);
        });
        server.api("/api/ai_chat", call -> {
            List<String> lines = new ArrayList<>();
            for (String piece : pieces(analyse(call.param("message")))) {
                JSONObject line = new JSONObject(true);
                line.put("data:", piece);
                lines.add("data:" + line.toJSONString() + "\n\n");
            }
            return Reply.stream("text/event-stream; charset=utf-8", lines);
        });
        server.page("/markdown/marked.html", MARKED_PAGE);
    }

    /** Why the survey can't be kept, or null: the flags are "0"/"1", the numbers and date real ones. */
    static String surveyProblem(JSONObject body) {
        for (String flag : new String[]{"gender", "hypertensionFlag", "takingMedicationFlag"}) {
            if (!"0".equals(body.getString(flag)) && !"1".equals(body.getString(flag))) {
                return flag + " must be 0 or 1";
            }
        }
        try {
            LocalDate birth = LocalDate.parse(body.getString("birthDay"));
            if (birth.isAfter(LocalDate.now())) {
                return "birthDay is in the future";
            }
            double height = Double.parseDouble(body.getString("heightCm"));
            double weight = Double.parseDouble(body.getString("weightKg"));
            if (height < 50 || height > 260 || weight < 10 || weight > 300) {
                return "height or weight out of range";
            }
        } catch (RuntimeException e) {
            return "birthDay, heightCm and weightKg are required";
        }
        return null;
    }

    /** The reply to the app's question, in markdown. */
    static String analyse(String message) {
        String text = message == null ? "" : message;
        String sex = text.contains("男性") ? "男性" : text.contains("女性") ? "女性" : null;
        Integer age = integer(text, "(\\d+)岁");
        Double height = decimal(text, "身高(\\d+(?:\\.\\d+)?)");
        Double weight = decimal(text, "体重(\\d+(?:\\.\\d+)?)");
        Integer sys = integer(text, "血压(\\d+)/\\d+");
        Integer dia = integer(text, "血压\\d+/(\\d+)");

        StringBuilder sb = new StringBuilder("## 身体状态评估\n\n");
        if (sex != null || age != null) {
            sb.append("- 受测者：").append(sex == null ? "" : sex).append(age == null ? "" : "，" + age + " 岁").append("\n");
        }
        String advice;
        if (sys == null || dia == null || sys == 0 || dia == 0) {
            sb.append("- 血压：本次没有有效的血压读数，无法评估。\n");
            advice = "请在安静状态下重新测量血压。";
        } else {
            String grade = bpGrade(sys, dia);
            sb.append("- 血压 ").append(sys).append("/").append(dia).append(" mmHg：**").append(grade).append("**。\n");
            advice = bpAdvice(grade);
        }
        if (height != null && weight != null && height > 0) {
            double bmi = weight / Math.pow(height / 100.0, 2);
            sb.append("- BMI ").append(String.format(Locale.ROOT, "%.1f", bmi)).append("（身高 ")
                    .append(trim(height)).append(" cm，体重 ").append(trim(weight)).append(" kg）：**")
                    .append(bmiClass(bmi)).append("**。\n");
        }
        sb.append("\n## 建议\n\n").append(advice).append("\n");
        sb.append("\n## 引用的标准\n\n")
                .append("- 《中国高血压防治指南（2018年修订版）》：正常血压 <120/<80 mmHg，正常高值 120–139/80–89 mmHg，")
                .append("高血压 ≥140/≥90 mmHg（1 级 140–159/90–99，2 级 160–179/100–109，3 级 ≥180/≥110）。\n")
                .append("- 《中国成人超重和肥胖症预防控制指南》：BMI <18.5 偏瘦，18.5–23.9 正常，24.0–27.9 超重，≥28.0 肥胖。\n")
                .append("\n以上结果仅供参考，不能替代医生的诊断。\n");
        return sb.toString();
    }

    /** The higher of the two readings' grades; below 90/60 counts as low. */
    static String bpGrade(int sys, int dia) {
        if (sys >= 180 || dia >= 110) {
            return "3 级高血压（重度）";
        } else if (sys >= 160 || dia >= 100) {
            return "2 级高血压（中度）";
        } else if (sys >= 140 || dia >= 90) {
            return "1 级高血压（轻度）";
        } else if (sys >= 120 || dia >= 80) {
            return "正常高值";
        } else if (sys < 90 || dia < 60) {
            return "血压偏低";
        }
        return "正常血压";
    }

    private static String bpAdvice(String grade) {
        if (grade.contains("高血压")) {
            return "血压已达到高血压水平，建议复测确认并尽快就医，限盐、控制体重、规律运动。";
        } else if (grade.equals("正常高值")) {
            return "血压处于正常高值，建议减少食盐摄入、规律运动并定期监测。";
        } else if (grade.equals("血压偏低")) {
            return "血压偏低，如有头晕乏力等不适请及时就医。";
        }
        return "血压正常，请保持健康的生活方式并定期监测。";
    }

    static String bmiClass(double bmi) {
        if (bmi < 18.5) {
            return "偏瘦";
        } else if (bmi < 24) {
            return "正常";
        } else if (bmi < 28) {
            return "超重";
        }
        return "肥胖";
    }

    /** The reply cut into the pieces it is streamed in: one line (with its line break) each. */
    static List<String> pieces(String reply) {
        List<String> pieces = new ArrayList<>();
        int start = 0;
        while (start < reply.length()) {
            int end = reply.indexOf('\n', start);
            end = end < 0 ? reply.length() : end + 1;
            pieces.add(reply.substring(start, end));
            start = end;
        }
        return pieces;
    }

    private static Integer integer(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static Double decimal(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? Double.valueOf(m.group(1)) : null;
    }

    private static String trim(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static final String MARKED_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>AI</title>\n"
            + "<style>body{font-family:sans-serif;padding:8px;color:#1F2937}h2{font-size:18px}</style>\n"
            + "<script>\n"
            + "var marked = {parse: function (md) {\n"
            + "  function esc(s) { return s.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }\n"
            + "  function inline(s) { return esc(s).replace(/\\*\\*(.+?)\\*\\*/g, '<strong>$1</strong>'); }\n"
            + "  var html = '', list = false;\n"
            + "  md.split('\\n').forEach(function (line) {\n"
            + "    var h = /^(#{1,6})\\s+(.*)$/.exec(line), li = /^[-*]\\s+(.*)$/.exec(line);\n"
            + "    if (!li && list) { html += '</ul>'; list = false; }\n"
            + "    if (h) { html += '<h' + h[1].length + '>' + inline(h[2]) + '</h' + h[1].length + '>'; }\n"
            + "    else if (li) { if (!list) { html += '<ul>'; list = true; } html += '<li>' + inline(li[1]) + '</li>'; }\n"
            + "    else if (line.trim() !== '') { html += '<p>' + inline(line) + '</p>'; }\n"
            + "  });\n"
            + "  return list ? html + '</ul>' : html;\n"
            + "}};\n"
            + "</script></head>\n<body><div id=\"html-output\"></div></body></html>\n";
}
