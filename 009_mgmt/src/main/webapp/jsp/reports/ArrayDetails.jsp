<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Array Details</title></head>
<body>
<cc:form name="ArrayDetails" method="post">
<cc:alertinline name="Alert"/>
<cc:pagetitle name="PageTitle"/>
<p><cc:child name="useRuntime.PageMenu"/> <a href="#" onclick="var m=document.getElementsByName('ArrayDetails.useRuntime.PageMenu')[0]; if (m.value) location='ArrayDetails?ArrayDetails.PageMenuOption='+encodeURIComponent(m.value); return false;">Go</a></p>
<p>Jump to: <cc:child name="JumpTo"/></p>
<h2><a name="details"></a>Details</h2>
<cc:actiontable name="DetailsTable"/>
<h2><a name="physicalSubReports"></a>Physical Components</h2>
<cc:actiontable name="PhysicalSubReportsTable"/>
<h2><a name="logicalSubReports"></a>Logical Components</h2>
<cc:actiontable name="LogicalSubReportsTable"/>
<h2><a name="health"></a>Health</h2>
<cc:actiontable name="HealthTable"/>
<h2><a name="editContactInfo"></a>Contact Information</h2>
<table>
<tr><td>Contact</td><td><cc:child name="ContactNameValue"/></td></tr>
<tr><td>Location</td><td><cc:child name="ContactLocationValue"/></td></tr>
</table>
<p><cc:child name="editContactInfo.array"/></p>
<h2><a name="supportApp"></a>Management Software</h2>
<p>Support application: <cc:child name="MgmtSWConfigValue"/> <cc:child name="configureSupportApp"/></p>
</cc:form>
</body>
</html>
