/*
 * Supplies two fixed tables of contents for health handbooks made of PDF files: one for emergency
 * first aid and one for family health care. Each list is flat. An entry with flag 0 and an empty
 * file name heads a section, and the flag-1 entries after it, up to the next flag-0 entry, are
 * that section's chapters, each naming a PDF file. Both methods build a new list on every call and
 * share no state, so they can be called in any order.
 */
package galnevan.zyrf.cqythealth.service;

import java.util.ArrayList;
import java.util.List;

import galnevan.zyrf.cqythealth.model.PdfBean;

/**
 * Function：健康手册pdf
 */

public class PdfService {

    /**
     * 应急基本知识和自救互救
     */
    public static List<PdfBean> getPdfInfo(){
        // Order matters: a section header must be added before its chapters, because nothing else
        // in an entry ties a chapter to its section.
        List<PdfBean> pdfList = new ArrayList<PdfBean>();

        // Section headers pass an empty file name and flag 0, which is how they differ from
        // chapters.
        pdfList.add(new PdfBean("第一部分 急救的基本原则和技能","",0));
        pdfList.add(new PdfBean("一、急救的基本原则","一、急救的基本原则.pdf",1));
        pdfList.add(new PdfBean("二、心肺复苏术","二、心肺复苏术.pdf",1));
        pdfList.add(new PdfBean("三、现场外伤急救技术","三、现场外伤急救技术.pdf",1));

        pdfList.add(new PdfBean("第二部分 常见疾病的急救","",0));
        // Titles in this section are padded with trailing spaces while file names are not, so a
        // file name cannot be built from the title; e.g. "一、急性心肌梗死    " maps to "一、急性心肌梗死.pdf".
        pdfList.add(new PdfBean("一、急性心肌梗死    ","一、急性心肌梗死.pdf",1));
        pdfList.add(new PdfBean("二、脑卒中(脑中风)  ","二、脑卒中(脑中风).pdf",1));
        pdfList.add(new PdfBean("三、心绞痛          ","三、心绞痛.pdf",1));
        pdfList.add(new PdfBean("四、高血压危象      ","四、高血压危象.pdf",1));
        pdfList.add(new PdfBean("五、哮喘            ","五、哮喘.pdf",1));
        pdfList.add(new PdfBean("六、癫痫            ","六、癫痫.pdf",1));
        pdfList.add(new PdfBean("七、糖尿病疾病      ","七、糖尿病疾病.pdf",1));
        pdfList.add(new PdfBean("八、休克            ","八、休克.pdf",1));
        pdfList.add(new PdfBean("九、昏迷            ","九、昏迷.pdf",1));
        pdfList.add(new PdfBean("十、急性支气管炎    ","十、急性支气管炎.pdf",1));

        pdfList.add(new PdfBean("第三部分 常见急救术","",0));
        pdfList.add(new PdfBean("一、鼻出血   ","一、鼻出血.pdf",1));
        pdfList.add(new PdfBean("二、中暑     ","二、中暑.pdf",1));
        pdfList.add(new PdfBean("三、烧伤烫伤 ","三、烧伤烫伤.pdf",1));
        pdfList.add(new PdfBean("四、冻伤     ","四、冻伤.pdf",1));
        pdfList.add(new PdfBean("五、急性腹泻 ","五、急性腹泻.pdf",1));
        pdfList.add(new PdfBean("六、食管异物 ","六、食管异物.pdf",1));
        pdfList.add(new PdfBean("七、脑震荡   ","七、脑震荡.pdf",1));
        pdfList.add(new PdfBean("八、气胸     ","八、气胸.pdf",1));
        pdfList.add(new PdfBean("九、脊柱骨折 ","九、脊柱骨折.pdf",1));
        pdfList.add(new PdfBean("十、腹部创伤 ","十、腹部创伤.pdf",1));

        pdfList.add(new PdfBean("第四部分 意外事件急救","",0));
        pdfList.add(new PdfBean("一、交通事故   ","一、交通事故.pdf",1));
        pdfList.add(new PdfBean("二、矿难       ","二、矿难.pdf",1));
        pdfList.add(new PdfBean("三、溺水       ","三、溺水.pdf",1));
        pdfList.add(new PdfBean("四、点击(触电) ","四、点击(触电).pdf",1));
        pdfList.add(new PdfBean("五、高空坠落   ","五、高空坠落.pdf",1));
        pdfList.add(new PdfBean("六、跌伤       ","六、跌伤.pdf",1));
        pdfList.add(new PdfBean("七、食物中毒   ","七、食物中毒.pdf",1));
        pdfList.add(new PdfBean("八、毒蛇咬伤   ","八、毒蛇咬伤.pdf",1));
        pdfList.add(new PdfBean("九、酒精中毒   ","九、酒精中毒.pdf",1));
        pdfList.add(new PdfBean("十、安眠药中毒 ","十、安眠药中毒.pdf",1));

        pdfList.add(new PdfBean("第五部分 汽油工作中毒事件的急救","",0));
        pdfList.add(new PdfBean("一、硫化氢中毒         ","一、硫化氢中毒.pdf",1));
        pdfList.add(new PdfBean("二、急性液化石油气中毒 ","二、急性液化石油气中毒.pdf",1));
        pdfList.add(new PdfBean("三、钻井液腐蚀性伤害   ","三、钻井液腐蚀性伤害.pdf",1));
        pdfList.add(new PdfBean("四、苯中毒             ","四、苯中毒.pdf",1));
        pdfList.add(new PdfBean("五、二氧化硫中毒       ","五、二氧化硫中毒.pdf",1));
        pdfList.add(new PdfBean("六、一氧化碳中毒       ","六、一氧化碳中毒.pdf",1));
        pdfList.add(new PdfBean("七、甲苯中毒           ","七、甲苯中毒.pdf",1));
        pdfList.add(new PdfBean("八、天然气中毒         ","八、天然气中毒.pdf",1));
        pdfList.add(new PdfBean("九、有毒化学品中毒     ","九、有毒化学品中毒.pdf",1));
        pdfList.add(new PdfBean("十、氨气中毒           ","十、氨气中毒.pdf",1));

        pdfList.add(new PdfBean("第六部分 自然灾害的急救","",0));
        pdfList.add(new PdfBean("一、地震 ","一、地震.pdf",1));
        pdfList.add(new PdfBean("二、火灾 ","二、火灾.pdf",1));
        pdfList.add(new PdfBean("三、台风 ","三、台风.pdf",1));
        pdfList.add(new PdfBean("四、水灾 ","四、水灾.pdf",1));
        pdfList.add(new PdfBean("五、雷电 ","五、雷电.pdf",1));

        pdfList.add(new PdfBean("第七部分 常见急救物品及药物","",0));
        pdfList.add(new PdfBean("一、常见急救物品","一、常见急救物品.pdf",1));
        pdfList.add(new PdfBean("二、常见急救药品","二、常见急救药品.pdf",1));

        // The list holds 57 entries: 7 section headers and 50 chapters.
        return pdfList;

    }

    /**
     * 家庭养生百科全书
     */
    public static List<PdfBean> getPdfYsInfo(){
        // Same layout as the first-aid list: three volume headers with flag 0, each followed by
        // its chapters. Chapter numbering runs on across volumes, from 第一章 to 第十四章, and does not
        // restart.
        List<PdfBean> pdfList = new ArrayList<PdfBean>();

        pdfList.add(new PdfBean("家庭养生百科全书(上卷)养身·养生","",0));
        pdfList.add(new PdfBean("第一章 长寿与养生","第一章 长寿与养生.pdf",1));
        pdfList.add(new PdfBean("第二章 体质与养生","第二章 体质与养生.pdf",1));
        pdfList.add(new PdfBean("第三章 因人养生  ","第三章 因人养生.pdf",1));
        pdfList.add(new PdfBean("第四章 四季养生  ","第四章 四季养生.pdf",1));
        pdfList.add(new PdfBean("第五章 起居养生  ","第五章 起居养生.pdf",1));

        pdfList.add(new PdfBean("家庭养生百科全书(中卷)食养·药养","",0));
        pdfList.add(new PdfBean("第六章 饮食养生","第六章 饮食养生.pdf",1));
        pdfList.add(new PdfBean("第七章 祛病养生","第七章 祛病养生.pdf",1));
        pdfList.add(new PdfBean("第八章 药物养生","第八章 药物养生.pdf",1));

        pdfList.add(new PdfBean("家庭养生百科全书(下卷)养性·养神","",0));
        // As above, these padded titles differ from their file names only by the trailing spaces.
        pdfList.add(new PdfBean("第九章 房事养生    ","第九章 房事养生.pdf",1));
        pdfList.add(new PdfBean("第十章 心理养生    ","第十章 心理养生.pdf",1));
        pdfList.add(new PdfBean("第十一章 养生功法  ","第十一章 养生功法.pdf",1));
        pdfList.add(new PdfBean("第十二章 运动养生  ","第十二章 运动养生.pdf",1));
        pdfList.add(new PdfBean("第十三章 休闲养生  ","第十三章 休闲养生.pdf",1));
        pdfList.add(new PdfBean("第十四章 养生经验谈","第十四章 养生经验谈.pdf",1));

        // 17 entries: 3 volume headers plus 14 chapters.
        return pdfList;

    }
}
